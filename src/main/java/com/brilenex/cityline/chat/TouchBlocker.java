/*
 * Touch listener that consumes every touch by returning true, so the view it is attached to never
 * handles any touch event itself.
 */
package com.brilenex.cityline.chat;

import android.view.MotionEvent;
import android.view.View;

class TouchBlocker implements View.OnTouchListener {

    final ChatActivity activity;

    TouchBlocker(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
