/*
 * Splits clicks into single and double clicks. The first click sets a flag and posts
 * ClickResetRunnable after a delay. A second click before that runnable runs cancels the post and
 * reports a double click instead.
 */
package com.brilenex.cityline.base.interfaces;

import android.view.View;

import com.brilenex.cityline.util.WeakHandler;

public abstract class MultiClickListener implements View.OnClickListener {
    boolean clicked = false;

    WeakHandler handler = new WeakHandler();

    private final Runnable resetRunnable = new ClickResetRunnable(this);

    @Override
    public final void onClick(View v) {
        // 250ms 内的第二次点击视为双击
        if (clicked) {
            clicked = false;
            handler.removeCallbacks(resetRunnable);
            onDoubleClick();
        } else {
            clicked = true;
            handler.postDelayed(resetRunnable, 250);
        }
    }

    public abstract void onSingleClick();

    public abstract void onDoubleClick();
}
