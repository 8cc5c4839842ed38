/*
 * Checks both ways the logo screen hands over to the splash screen: after the video completes, and
 * after a playback error that first shows a fallback image. In each case the splash activity must
 * be started and the logo activity must be finishing.
 */
package com.brilenex.cityline.logo;

import android.os.Looper;
import android.view.View;
import com.brilenex.cityline.R;
import com.brilenex.cityline.base.SplashScreenActivity;
import java.util.concurrent.TimeUnit;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoLogoTest {
    VideoLogoActivity a;

    @Before
    public void start() {
        a = Robolectric.buildActivity(VideoLogoActivity.class).setup().get();
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    void assertSplashOpened() {
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void videoPlaysThenFadesToSplash() {
        idle(450);
        // After 450 ms the video view is playing the raw logo resource; its URI ends with the
        // resource id.
        assertTrue(shadowOf(a.videoView).getVideoURIString().endsWith("/" + R.raw.logo));
        shadowOf(a.videoView).getOnCompletionListener().onCompletion(null);
        // The completion is followed by a fade, which 1000 ms of looper time covers.
        idle(1000);
        assertSplashOpened();
    }

    @Test
    public void errorShowsImageThenSplash() {
        assertEquals(View.GONE, a.errorImage.getVisibility());
        shadowOf(a.videoView).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, a.errorImage.getVisibility());
        // An error does not start the splash at once; it comes 500 ms later.
        assertNull(shadowOf(a).getNextStartedActivity());
        idle(500);
        assertSplashOpened();
    }
}
