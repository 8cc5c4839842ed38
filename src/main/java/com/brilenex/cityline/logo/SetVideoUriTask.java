/*
 * Sets the bundled video as the VideoView source and starts playback. VideoLogoActivity posts it
 * 400 ms after creation rather than running it in onCreate.
 */
package com.brilenex.cityline.logo;

import android.net.Uri;

class SetVideoUriTask implements Runnable {

    final VideoLogoActivity activity;
    final String videoUri;

    SetVideoUriTask(VideoLogoActivity activity, String videoUri) {
        this.activity = activity;
        this.videoUri = videoUri;
    }

    @Override
    public void run() {
        activity.videoView.setVideoURI(Uri.parse(videoUri));
        activity.videoView.start();
    }

}
