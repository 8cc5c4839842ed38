/*
 * Replaces a failed logo video with a fallback image by fading the error image in over 450 ms.
 * ErrorFadeInListener then opens the splash screen.
 */
package com.brilenex.cityline.logo;

import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final VideoLogoActivity activity;

    VideoErrorListener(VideoLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ObjectAnimator errorImageAnimator = ObjectAnimator.ofFloat(activity.errorImage, View.ALPHA, 0.0f, 1.0f);
        errorImageAnimator.setDuration(450);
        errorImageAnimator.setInterpolator(new DecelerateInterpolator());
        errorImageAnimator.addListener(new ErrorFadeInListener(this));
        errorImageAnimator.start();
        // Returning true marks the error as handled, so VideoView skips its default error dialog
        // and completion callback.
        return true;
    }

}
