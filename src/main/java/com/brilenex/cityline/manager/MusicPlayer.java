/*
 * Singleton that owns a looping background track played by MediaPlayer and a one-stream SoundPool
 * for the button click. initMusic must run first: it prepares the track synchronously, and
 * MusicPreparedListener then marks it prepared and starts it if the music preference is on. The
 * play, pause and resume calls check the player and the preferences. paused records a pause so
 * that resumeIfPaused restarts only music it stopped. release stops and frees both the player and
 * the sound pool.
 */
package com.brilenex.cityline.manager;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.constants.ErrorReporter;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.util.UIHelper;

public enum  MusicPlayer {

    INSTANCE;

    private MediaPlayer mediaPlayer;

    /**
     * This asset descriptor stays open as the player's data source and is closed in release.
     */
    private AssetFileDescriptor musicFd;

    private SoundPool soundPool;

    private int clickSoundId = 0;

    /**
     * Set by MusicPreparedListener; until then, playBackgroundMusic shows a toast instead of
     * starting.
     */
    boolean prepared = false;

    /**
     * True only after a successful pause and cleared by a successful start.
     */
    private boolean paused = false;

    private MediaPlayer.OnPreparedListener preparedListener = new MusicPreparedListener(this);

    public void initMusic() {
        try {
            musicFd = CityLineApp.getInstance().getAssets().openFd("ChillBells_112.mp3");
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(musicFd.getFileDescriptor(), musicFd.getStartOffset(), musicFd.getLength());
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();

            // One stream at most, on the music stream type.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            AssetFileDescriptor fd = CityLineApp.getInstance().getAssets().openFd("buttonMusic.mp3");
            // playButtonSound plays this id; it stays 0 if initMusic failed before reaching this
            // point.
            clickSoundId = soundPool.load(fd, 1);
            fd.close();

        } catch (Exception e) {
            // A failure here leaves every later field unset; for example, if the track cannot be
            // opened, the sound pool is never created.
            e.printStackTrace();
            ErrorReporter.report(10005);
        }
    }

    /**
     * Does nothing when the player is missing or music is switched off; before preparation
     * finishes, it only shows a toast.
     */
    public void playBackgroundMusic(boolean userInitiated) {
        if (isPlayerMissing() || !Preferences.getBoolean("background_music_on_off", true)) {
            return;
        }

        if (prepared) {
            try {
                mediaPlayer.start();
                paused = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            UIHelper.ToastBadMessage(R.string.background_music_preparing);
        }
    }

    public void pauseBackgroundMusic() {
        if (isPlayerMissing()) {
            return;
        }
        try {
            mediaPlayer.pause();
            paused = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playButtonSound() {
        if (Preferences.getBoolean("button_music_on_off", true)) {
            playSound(clickSoundId);
        }
    }

    public void resumeIfPaused() {
        if (paused) {
            playBackgroundMusic(false);
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                // The player is released but the field is kept, so later calls fail inside the
                // catch blocks; the released sound pool plays nothing.
                mediaPlayer.release();
                musicFd.close();
                if (soundPool != null) {
                    soundPool.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void playSound(int soundId) {
        if (soundPool != null) {
            try {
                // Plays at full volume on both channels, priority 1, no loop, normal rate; errors
                // are ignored.
                soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
            } catch (Exception e) {
            }
        } else {
            ErrorReporter.report(10006);
        }
    }

    private boolean isPlayerMissing() {
        // The error code is reported every time a caller finds no player.
        boolean missing = mediaPlayer == null;
        if (missing) {
            ErrorReporter.report(10004);
        }
        return missing;
    }
}
