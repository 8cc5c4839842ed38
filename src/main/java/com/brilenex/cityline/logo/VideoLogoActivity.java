/*
 * Plays a bundled logo video once and then opens the splash screen. initViews wires completion and
 * error listeners, and playLogoVideo posts SetVideoUriTask 400 ms later. On completion,
 * startFadeOut posts FadeOutTask, whose animation ends in finishToSplash. On error, the error
 * image fades in and also ends in finishToSplash. The view fields are package-visible because
 * those helper classes read them, so initViews must run before playLogoVideo.
 */
package com.brilenex.cityline.logo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.util.ActivityLauncher;
import com.brilenex.cityline.util.Logger;

public class VideoLogoActivity extends BaseActivity {

    VideoView videoView;
    ImageView errorImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_logo);
        initViews();
        playLogoVideo();
    }

    private void initViews() {
        videoView = (VideoView) findViewById(R.id.video_logo);
        errorImage = (ImageView) findViewById(R.id.video_error);
        videoView.setOnCompletionListener(new VideoCompletionListener(this));
        videoView.setOnErrorListener(new VideoErrorListener(this));
    }

    private void playLogoVideo() {
        try {
            videoView.setZOrderOnTop(true);
            // The android.resource URI addresses the raw resource in this app's package by its
            // numeric id.
            String videoUrl = "android.resource://" + getPackageName() + "/" + R.raw.logo;
            videoView.postDelayed(new SetVideoUriTask(this, videoUrl), 400);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().error(ex);
        }
    }

    final void startFadeOut() {
        try {
            videoView.postDelayed(new FadeOutTask(this), 500);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.getInstance().error(ex);
        }
    }

    final void finishToSplash() {
        videoView.setVisibility(View.GONE);
        ActivityLauncher.startToSplashScreenActivity(VideoLogoActivity.this);
        finish();
    }

}
