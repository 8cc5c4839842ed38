/*
 * Runnable that appends a synthetic story-end line with a 500 ms wait and the "storyend" target.
 * It shows the intercept layout and installs a typing listener that opens the share option when
 * typing finishes, then starts a scroll with mode 18.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.model.SubtitleLine;

class StoryEndStarter implements Runnable {

    final ChatActivity activity;

    StoryEndStarter(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SubtitleLine storyEndLine = new SubtitleLine();
        storyEndLine.setType(SubtitleLine.STORY_END);
        storyEndLine.setBusyWaitTime(500);
        storyEndLine.setOption1GotoChapterId("storyend");
        storyEndLine.setNewData(true);
        activity.adapter.addItem(storyEndLine);
        activity.interceptLayout.setVisibility(View.VISIBLE);
        // Installed in the same run as the add, before the story-end row's 500 ms typing delay can
        // expire.
        activity.adapter.setTypingListener(new StoryEndTypingListener(this));
        activity.scrollAndSetMode(18, null);
    }

}
