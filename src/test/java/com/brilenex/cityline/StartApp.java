package com.brilenex.cityline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.brilenex.cityline.logo.VideoLogoActivity;
import com.brilenex.cityline.model.SubtitleLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host here: runs the launcher screen and follows each started screen to the
 * chat as Android would, prints the chat lines as they are shown and writes a PNG of each screen to
 * target/screens/. Run it alone: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Lines already printed; a line shown again after scrolling or rebinding is not printed twice.
     */
    private final List<SubtitleLine> printed = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // Robolectric's player knows no media by itself: every source plays as a 2 s clip.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(2000, 0);
            }
        });
        Activity logo = Robolectric.buildActivity(VideoLogoActivity.class).setup().get();
        screen(logo, "logo");
        idle(500);
        // The player's part: Robolectric plays nothing, so the clip's end reaches the completion listener here.
        VideoView video = (VideoView) logo.findViewById(R.id.video_logo);
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle(1000);
        Activity splash = follow(logo);
        Activity chat = null;
        // Polls up to 100 times, 50 ms of real time and 100 ms of looper time each, until the
        // splash starts its next screen; if it never does, chat stays null and the lookup below
        // throws.
        for (int i = 0; i < 100 && chat == null; i++) {
            Thread.sleep(50);
            idle(100);
            Intent next = shadowOf(splash).peekNextStartedActivity();
            if (next != null) {
                screen(splash, "splash");
                chat = follow(splash);
            }
        }
        RecyclerView list = (RecyclerView) chat.findViewById(R.id.recyclerview);
        // 300 steps of 100 ms give the chat about 30 s of looper time to play its lines.
        for (int i = 0; i < 300; i++) {
            // Glide decodes on its own threads: a little real time lets their results reach the main looper.
            Thread.sleep(10);
            idle(100);
            for (int c = 0; c < list.getChildCount(); c++) {
                // Only rows whose tag is a SubtitleLine are printed.
                Object line = list.getChildAt(c).getTag(R.id.recycler_view_tag);
                if (line instanceof SubtitleLine && !printed.contains(line)) {
                    printed.add((SubtitleLine) line);
                    System.out.println("chat> [" + ((SubtitleLine) line).getType() + "] " + ((SubtitleLine) line).getText());
                }
            }
        }
        screen(chat, "chat");
    }

    private static Activity follow(Activity from) {
        // Unlike the peek in the loop, this consumes the intent, so each start is followed once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("start> " + intent.getComponent().getClassName());
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // Built with the started intent itself, so its extras reach the screen as on a device.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a zero size, so a window not yet laid out still yields a 1 by 1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        // Glide's cross-fades start at their first draw: draw once, let them run, then draw the shot.
        root.draw(new Canvas(bitmap));
        idle(500);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen> target/screens/" + name + ".png");
    }
}
