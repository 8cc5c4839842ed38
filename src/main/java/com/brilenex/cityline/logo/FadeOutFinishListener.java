/*
 * Ends the logo screen once the video fade-out stops. Both a normal end and a cancel call
 * finishToSplash, so the screen is left even if the fade is interrupted. The activity is reached
 * through the owning FadeOutTask.
 */
package com.brilenex.cityline.logo;

import android.animation.Animator;

class FadeOutFinishListener implements Animator.AnimatorListener {

    final FadeOutTask fadeOutTask;

    FadeOutFinishListener(FadeOutTask fadeOutTask) {
        this.fadeOutTask = fadeOutTask;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fadeOutTask.activity.finishToSplash();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        fadeOutTask.activity.finishToSplash();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

}
