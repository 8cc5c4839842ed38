/*
 * Linear layout manager whose smooth scrolls run at an adjustable pace and report when they stop.
 * The current scrollSpeed is captured in milliseconds per pixel when each scroller is created, so
 * a speed change must come before smoothScrollToPosition. Every stop calls the registered listener
 * and then restores the default speed, so a changed speed lasts for one scroll only.
 */
package com.brilenex.cityline.chat;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

import com.brilenex.cityline.util.Logger;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    OnScrollEndListener scrollEndListener;
    float defaultScrollSpeed;
    /**
     * The 1.3 initializer is always overwritten by the constructor.
     */
    float scrollSpeed = 1.3f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
        // The density is multiplied here and divided back out in calculateSpeedPerPixel, so the
        // default is 2 ms per pixel on any screen; at density 3 this stores 6, and 6 / 3 = 2.
        defaultScrollSpeed = scrollSpeed = 2 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Codes outside these three are ignored.
     */
    public void adjustScrollSpeed(int option) {
        switch (option) {

            case 18:
                // Calls compound before the reset: one call gives 8 ms per pixel, a second gives
                // 32, so each call makes the scroll four times slower.
                scrollSpeed *= 4;
                break;

            case 19:
                scrollSpeed = defaultScrollSpeed;
                break;

            case 17:
                // Makes the scroll far faster, 0.03 ms per pixel.
                scrollSpeed = 0.03f * context.getResources().getDisplayMetrics().density;
                break;
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setScrollEndListener(OnScrollEndListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    public interface OnScrollEndListener {
        void onScrollEnd();
    }

    class SpeedSmoothScroller extends LinearSmoothScroller {

        /**
         * An inner class, so the manager is set before LinearSmoothScroller's constructor asks
         * calculateSpeedPerPixel for the speed.
         */
        SpeedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            Logger.getInstance().debug("scroll", "" + scrollSpeed);
            return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
        }

        //This returns the milliseconds it takes to
        //scroll one pixel.
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // With the default of 2 × density, this is 2 ms per pixel; a 1000 px scroll then takes
            // about 2 seconds.
            return scrollSpeed / displayMetrics.density;
        }

        @Override
        protected void onStop() {
            super.onStop();

            // The listener is not cleared after it fires, so it runs again on every later stop
            // until it is replaced.
            if (scrollEndListener != null) {
                scrollEndListener.onScrollEnd();
            }

            // Reset after the listener runs, so an adjustScrollSpeed call the listener makes is
            // overwritten before the next scroll.
            scrollSpeed = defaultScrollSpeed;
        }
    }
}
