/*
 * Drives the profile screen, UserInfoActivity, under Robolectric in two setups. In the first, the
 * header shows an unknown-user name and avatar with tag chips that wrap and open a topic link, and
 * a moment's picture is resized later. In the second, the has_miko_appeared preference is set, the
 * list starts pushed down, follows a vertical drag and springs to the top after release. The two
 * helpers feed synthetic touches through the activity and advance the paused main looper's clock,
 * so posted work and animations run without real waiting.
 */
package com.brilenex.cityline.profile;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.GameProgressManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void unknownProfileWithChipsAndMoments() throws Exception {
        // Progress is loaded and chapters 1220, 798 and 331 are requested before the activity is
        // built, so the screen sets itself up over that state.
        GameProgressManager.INSTANCE.load();
        for (String id : new String[]{"1220", "798", "331"}) {
            GameProgressManager.INSTANCE.getChapter(id);
        }
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The header is child 0 of the RecyclerView, the adapter's first item.
        View header = list.getChildAt(0);
        assertEquals("未知用户", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        ImageView avatar = (ImageView) header.findViewById(R.id.iv_avatar);
        assertEquals(R.drawable.unknow_miko_avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        ViewGroup chips = (ViewGroup) header.findViewById(R.id.flowlayout);
        assertEquals(4, chips.getChildCount());
        // An exact 40 px width is too narrow for the chips to share one row; a height spec of 0 is
        // UNSPECIFIED with size 0, so the layout picks its own height.
        chips.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY), 0);
        chips.layout(0, 0, 40, chips.getMeasuredHeight());
        // The fourth chip's top lies below the first chip's top only if the flow layout wrapped it
        // onto a later row.
        assertTrue(chips.getChildAt(3).getTop() > chips.getChildAt(0).getTop());
        chips.getChildAt(1).performClick();
        // getNextStartedActivity returns null when nothing was started, so a chip that opens
        // nothing fails here with a NullPointerException.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("ciyo://topic?id=25337", intent.getDataString());

        // Four items, with the header at position 0 and the first moment at position 1.
        assertEquals(4, list.getAdapter().getItemCount());
        View moment = list.getChildAt(1);
        assertEquals("街角的咖啡店开门了", ((TextView) moment.findViewById(R.id.tv_content)).getText().toString());
        View picture = moment.findViewById(R.id.iv_picture);
        // The picture width is set after the view is bound. Each round sleeps 20 ms of real time
        // and runs 50 ms of looper time, for up to 50 rounds, and stops early once the width is
        // two thirds of the screen; for a 320 px screen that is 640 / 3 = 213 by integer division.
        for (int i = 0; i < 50 && picture.getLayoutParams().width != AppConfig.screenWidth * 2 / 3; i++) {
            Thread.sleep(20);
            idle(50);
        }
        // This fails if all 50 rounds pass without the width reaching its target.
        assertEquals(AppConfig.screenWidth * 2 / 3, picture.getLayoutParams().width);
    }

    @Test
    public void knownProfileListFollowsDragToTop() {
        // The flag is written before the activity is built, so setup takes the known-profile path.
        Preferences.putBoolean("has_miko_appeared", true);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // After 1100 ms of looper time the list must still sit more than 50 px down.
        idle(1100);
        View list = activity.findViewById(R.id.recyclerview);
        float start = list.getTranslationY();
        assertTrue(start > 50);
        // A down at y 300 and a move to y 270 is a 30 px upward drag, so the translation must fall
        // by exactly 30 (within 0.01).
        touch(activity, MotionEvent.ACTION_DOWN, 300);
        touch(activity, MotionEvent.ACTION_MOVE, 270);
        assertEquals(start - 30, list.getTranslationY(), 0.01);
        touch(activity, MotionEvent.ACTION_UP, 270);
        // 400 ms after release, the list must have reached translation 0.
        idle(400);
        assertEquals(0, list.getTranslationY(), 0.01);
    }

    /**
     * Builds a fresh MotionEvent at x 100 with down time and event time both set to the current
     * uptime and meta state 0. It dispatches through the activity so the event takes the normal
     * window path to the views.
     */
    private static void touch(UserInfoActivity activity, int action, float y) {
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }

    /**
     * Advances the main looper's clock by ms and runs every task that falls due within that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}
