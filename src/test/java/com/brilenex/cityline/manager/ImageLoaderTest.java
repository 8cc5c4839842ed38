/*
 * Calls ImageLoader's three entry points on real views: a load with a listener, a sized load that
 * shows a gray placeholder first, and a preload with a listener. It polls until both listeners
 * fire and the sized view holds a cross-fade. It then checks that the decoded bitmap fits 40×40
 * and that the app's Glide module supplied the tag id and the disk cache directory.
 */
package com.brilenex.cityline.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.*;
import com.brilenex.cityline.R;
import com.brilenex.cityline.base.CityLineApp;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * One flag per listener: index 0 for the load into the other view, index 1 for the preload.
     */
    final boolean[] ready = new boolean[2];

    RequestListener<Integer, Bitmap> listener(int i) {
        return new RequestListener<Integer, Bitmap>() {
            public boolean onException(Exception e, Integer m, Target<Bitmap> t, boolean f) {
                return false;
            }

            public boolean onResourceReady(Bitmap b, Integer m, Target<Bitmap> t, boolean c, boolean f) {
                // Sets the flag and returns true; in Glide, true means the listener has handled
                // the resource, so the target is not given it.
                return ready[i] = true;
            }
        };
    }

    @Test
    public void loadsIntoViewsThroughTheAppsGlideModule() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView sized = new ImageView(a), other = new ImageView(a);
        LinearLayout root = new LinearLayout(a);
        root.addView(sized, 60, 60);
        root.addView(other, 60, 60);
        a.setContentView(root);
        ImageLoader.getInstance().loadImageWithListener(R.drawable.pic_moment_1, other, listener(0));
        shadowOf(Looper.getMainLooper()).idle();
        ImageLoader.getInstance().loadImageSized(R.drawable.pic_city, sized, 40, 40);
        // Checked at once, before the load finishes, so the view must still show the placeholder.
        assertEquals(R.drawable.gray_placeholder, shadowOf(sized.getDrawable()).getCreatedFromResId());
        ImageLoader.getInstance().preload(R.drawable.pic_moment_798, listener(1));
        // Each round sleeps 20 ms of real time for work off the main thread, then runs 100 ms of
        // looper time; at most 100 rounds.
        for (int i = 0; i < 100 && !(ready[0] && ready[1] && sized.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(ready[0] && ready[1]);
        // Layer 1 of the cross-fade is the loaded image; layer 0 is the placeholder it fades from.
        Bitmap b = ((GlideBitmapDrawable) ((TransitionDrawable) sized.getDrawable()).getDrawable(1)).getBitmap();
        assertTrue(b.getWidth() <= 40 && b.getHeight() <= 40);
        // the module's tag id and disk cache dir are in use
        assertNotNull(sized.getTag(R.id.glide_tag_id));
        // Glide's disk cache writes a journal file into its directory, so this file shows the
        // app's cache path was used.
        assertTrue(new File(CityLineApp.getInstance().getCachePath(), "journal").exists());
    }
}
