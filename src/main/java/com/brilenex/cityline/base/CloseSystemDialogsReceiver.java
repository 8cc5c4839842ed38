package com.brilenex.cityline.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brilenex.cityline.manager.MusicPlayer;

/**
 * Pauses the background music when system dialogs close, e.g. when the player presses Home;
 * BaseActivity.onResume resumes it.
 */
public class CloseSystemDialogsReceiver extends BroadcastReceiver {
    /**
     * The app that registers this receiver; nothing from it is needed.
     */
    public CloseSystemDialogsReceiver(CityLineApp app) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any broadcast this receiver gets pauses the music. The intent's action and extras are
        // not checked.
        MusicPlayer.INSTANCE.pauseBackgroundMusic();
    }
}
