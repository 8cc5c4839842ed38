/*
 * Handles the error image's fade-in on the logo screen. It makes the image visible when the
 * animation starts and sends the activity on to the splash screen when it ends. It reaches the
 * activity through the VideoErrorListener that created it.
 */
package com.brilenex.cityline.logo;

import android.animation.Animator;
import android.view.View;

class ErrorFadeInListener implements Animator.AnimatorListener {

    final VideoErrorListener errorListener;

    ErrorFadeInListener(VideoErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        errorListener.activity.errorImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        errorListener.activity.finishToSplash();
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

}
