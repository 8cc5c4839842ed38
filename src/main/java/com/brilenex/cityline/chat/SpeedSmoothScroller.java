package com.brilenex.cityline.chat;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import com.brilenex.cityline.util.Logger;

class SpeedSmoothScroller extends LinearSmoothScroller {

    final ScrollSpeedLinearLayoutManger manager;

    SpeedSmoothScroller(ScrollSpeedLinearLayoutManger manger, Context context) {
        super(context);
        this.manager = manger;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Logged at each call, so it reports the speed in use during the scroll.
        Logger.getInstance().debug("scroll", "" + manager.scrollSpeed);
        return manager.computeScrollVectorForPosition(targetPosition);
    }

    //This returns the milliseconds it takes to
    //scroll one pixel.
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // scrollSpeed is in ms per dp; dividing by density gives ms per pixel, so the scroll takes
        // the same time on any density.
        return manager.scrollSpeed / displayMetrics.density;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Fires whenever the scroller stops, whether or not the target position was reached.
        if (manager.scrollEndListener != null) {
            manager.scrollEndListener.onScrollEnd();
        }

        // Reset after the listener runs, so a speed set inside the listener is replaced by the
        // default.
        manager.scrollSpeed = manager.defaultScrollSpeed;
    }
}
