/*
 * Checks that the splash screen clears posted notifications as it opens. It must then start
 * ChatActivity and finish about two seconds after it is created, and not before.
 */
package com.brilenex.cityline.base;

import android.app.*;
import android.content.Context;
import android.os.Looper;
import com.brilenex.cityline.R;
import com.brilenex.cityline.chat.ChatActivity;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void clearsNotificationsAndOpensChatAfterTwoSeconds() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // warm-up: the first screen of a JVM takes seconds of real time, which the splash counts
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Application c = RuntimeEnvironment.getApplication();
        // Drops the start intents left by the warm-up screen, so only the second splash's are
        // seen.
        shadowOf(c).clearNextStartedActivities();
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification.Builder(c, "x").setSmallIcon(R.mipmap.app_icon).build());
        long start = System.currentTimeMillis();
        SplashScreenActivity a = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // This is the fake time still allowed before 1990 ms from creation, less the real time
        // setup took; if setup took 300 ms, the looper is advanced 1690 ms and no start may have
        // happened yet.
        long early = 1990 - (System.currentTimeMillis() - start);
        assertEquals(0, shadowOf(nm).size());
        // When setup alone used up the budget, the too-early check is skipped.
        if (early > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(early, TimeUnit.MILLISECONDS);
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        // Each round gives 20 ms of real time and 100 ms of fake time, for up to 100 rounds.
        for (int i = 0; i < 100 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(ChatActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
