/*
 * Fades the logo video from opaque to transparent over 400 ms with a decelerating curve, then lets
 * FadeOutFinishListener open the splash screen. Because startFadeOut posts it 500 ms after
 * playback ends, navigation follows roughly 900 ms later.
 */
package com.brilenex.cityline.logo;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class FadeOutTask implements Runnable {

    final VideoLogoActivity activity;

    FadeOutTask(VideoLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ObjectAnimator videoFadeOutAnimator = ObjectAnimator.ofFloat(activity.videoView, View.ALPHA, 1.0f, 0.0f);
        videoFadeOutAnimator.setInterpolator(new DecelerateInterpolator());
        videoFadeOutAnimator.addListener(new FadeOutFinishListener(this));
        videoFadeOutAnimator.setDuration(400);
        videoFadeOutAnimator.start();
    }

}
