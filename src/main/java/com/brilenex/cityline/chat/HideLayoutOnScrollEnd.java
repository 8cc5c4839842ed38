/*
 * Scroll-end callback that hands its stored line to the activity's scheduler, then hides the
 * activity's intercept layout, so that layout stays visible only until the scroll stops.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.model.SubtitleLine;

class HideLayoutOnScrollEnd implements ScrollSpeedLinearLayoutManger.OnScrollEndListener {

    final ChatActivity activity;
    final SubtitleLine line;

    HideLayoutOnScrollEnd(ChatActivity activity, SubtitleLine line) {
        this.activity = activity;
        this.line = line;
    }

    @Override
    public void onScrollEnd() {
        activity.scheduleLine(line);
        activity.interceptLayout.setVisibility(View.GONE);
    }
}
