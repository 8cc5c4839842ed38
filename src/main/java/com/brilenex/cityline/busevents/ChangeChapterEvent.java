package com.brilenex.cityline.busevents;

/**
 * Asks the chat screen to jump to the chapter with this id.
 */
public class ChangeChapterEvent {
    private String chapterId;

    /**
     * GotoSomeDayctivity posts this on EventBus with the chosen chapter's id.
     */
    public ChangeChapterEvent(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterId() {
        return chapterId;
    }
}
