/*
 * Marks the MusicPlayer as prepared once MediaPlayer reports it is ready, and starts playback then
 * only if the background music preference is on, which it is by default.
 */
package com.brilenex.cityline.manager;

import android.media.MediaPlayer;

import com.brilenex.cityline.constants.Preferences;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicPlayer musicPlayer;


    MusicPreparedListener(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        musicPlayer.prepared = true;
        if (Preferences.getBoolean("background_music_on_off", true)) {
            mediaPlayer.start();
        }
    }

}
