/*
 * Scroll-end callback that hands its stored line to the activity's scheduler once the scroll
 * stops.
 */
package com.brilenex.cityline.chat;

import com.brilenex.cityline.model.SubtitleLine;

class ShowLineOnScrollEnd implements ScrollSpeedLinearLayoutManger.OnScrollEndListener {

    final ChatActivity activity;
    final SubtitleLine line;

    ShowLineOnScrollEnd(ChatActivity activity, SubtitleLine line) {
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void onScrollEnd() {
        activity.scheduleLine(line);
    }
}
