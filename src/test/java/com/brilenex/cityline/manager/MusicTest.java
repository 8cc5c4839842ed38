/*
 * Checks the MusicPlayer singleton. After initMusic, background music loops and plays; it stops on
 * request and plays again once a CreatorTeamActivity is set up, and each button sound adds one
 * SoundPool play. With both music switches off in Preferences, none of these calls produce sound.
 * The player and the pool are read from private fields by reflection.
 */
package com.brilenex.cityline.manager;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;

import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.setting.CreatorTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    @Test
    public void loopsPausesResumesAndClicks() throws Exception {
        MediaPlayer player = init();
        assertTrue(player.isLooping());
        assertTrue(player.isPlaying());
        MusicPlayer.INSTANCE.pauseBackgroundMusic();
        assertFalse(player.isPlaying());
        Robolectric.buildActivity(CreatorTeamActivity.class).setup();
        assertTrue(player.isPlaying());
        MusicPlayer.INSTANCE.playButtonSound();
        assertEquals(1, clicks());
    }

    @Test
    public void switchedOffStaysOff() throws Exception {
        Preferences.putBoolean("background_music_on_off", false);
        Preferences.putBoolean("button_music_on_off", false);
        MediaPlayer player = init();
        // Even an explicit play request leaves the player silent while the switch is off.
        MusicPlayer.INSTANCE.playBackgroundMusic(true);
        assertFalse(player.isPlaying());
        MusicPlayer.INSTANCE.pauseBackgroundMusic();
        Robolectric.buildActivity(CreatorTeamActivity.class).setup();
        assertFalse(player.isPlaying());
        MusicPlayer.INSTANCE.playButtonSound();
        assertEquals(0, clicks());
    }

    private static MediaPlayer init() throws Exception {
        // Every source gets a 2000 ms duration and no preparation delay, so preparing succeeds at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MusicPlayer.INSTANCE.initMusic();
        // Runs the posted preparation callbacks, so the player is already playing when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return (MediaPlayer) read(MusicPlayer.class, "mediaPlayer", MusicPlayer.INSTANCE);
    }

    // Sounds loaded from a file descriptor are not mapped by ShadowSoundPool: count all its plays.
    private static int clicks() throws Exception {
        SoundPool pool = (SoundPool) read(MusicPlayer.class, "soundPool", MusicPlayer.INSTANCE);
        // playedSounds is a private list in ShadowSoundPool, with one entry per play call.
        return ((List<?>) read(ShadowSoundPool.class, "playedSounds", shadowOf(pool))).size();
    }

    private static Object read(Class<?> type, String name, Object from) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(from);
    }
}
