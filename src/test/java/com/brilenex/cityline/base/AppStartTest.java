/*
 * Robolectric tests of app startup. They cover the folders and crash handler set up at start,
 * pausing music on the home-key broadcast, and the config flag that ConfigCheckCallback sets from
 * a server answer.
 */
package com.brilenex.cityline.base;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import com.brilenex.cityline.manager.*;
import com.brilenex.cityline.util.CrashHandler;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import okhttp3.Request;
import okhttp3.mockwebserver.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void dirsMadeAndCrashLoggedThenPassedOn() throws Exception {
        CityLineApp app = CityLineApp.getInstance();
        for (String d : new String[]{app.getLogDir(), app.getPicDir(), app.getCachePath(), app.getStoragePath()})
            assertTrue(d, new File(d).isDirectory());
        // The app's start is expected to install CrashHandler as the process-wide handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Throwable[] got = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> got[0] = e);
        // init runs again after the capturing lambda is installed, so the handler it passes
        // crashes on to is that lambda, as the later assertSame checks.
        CrashHandler.getInstance().init(app);
        RuntimeException ex = new RuntimeException("boom42");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        assertSame(ex, got[0]);
        String log = "";
        // The text of every file in the log folder is joined, so the check does not depend on the
        // log's file name.
        for (File f : new File(app.getLogDir()).listFiles()) log += new String(Files.readAllBytes(f.toPath()), "UTF-8");
        assertTrue(log, log.contains("\"exception\":\"java.lang.RuntimeException: boom42"));
    }

    @Test
    public void homeKeyPausesMusic() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        MusicPlayer.INSTANCE.initMusic();
        shadowOf(Looper.getMainLooper()).idle();
        // mediaPlayer is private, so reflection reads the player that MusicPlayer started.
        Field f = MusicPlayer.class.getDeclaredField("mediaPlayer");
        f.setAccessible(true);
        MediaPlayer p = (MediaPlayer) f.get(MusicPlayer.INSTANCE);
        assertTrue(p.isPlaying());
        // Android sends this broadcast when the home key is pressed.
        CityLineApp.getInstance().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(p.isPlaying());
    }

    @Test
    public void inReviewAnswersSetConfigFlag() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // each answer flips the flag, so a reached value proves the callback ran
        String[][] cases = {{"{\"result\":\"false\"}", "true"}, {"{\"result\":\"true\"}", "false"}, {"{}", "true"}, {"<html>", "false"}};
        for (String[] c : cases) {
            boolean want = Boolean.parseBoolean(c[1]);
            server.enqueue(new MockResponse().setBody(c[0]));
            HttpClient.enqueue(new Request.Builder().url(server.url("/")).build(), new ConfigCheckCallback(CityLineApp.getInstance()));
            // The answer arrives on an HTTP thread, so the flag is polled up to 100 times at 50
            // ms, five seconds in all.
            for (int i = 0; i < 100 && CityLineApp.isConfigAllowed() != want; i++) Thread.sleep(50);
            assertEquals(c[0], want, CityLineApp.isConfigAllowed());
        }
        server.shutdown();
    }
}
