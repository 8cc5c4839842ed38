/*
 * When the logo video plays to its end, calls startFadeOut, which leads through FadeOutTask to the
 * splash screen.
 */
package com.brilenex.cityline.logo;

import android.media.MediaPlayer;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final VideoLogoActivity activity;

    VideoCompletionListener(VideoLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.startFadeOut();
    }

}
