/*
 * Drives ChatActivity on Robolectric's fake clock and checks the chat timeline. It covers when
 * each line appears, the loading state before a line is revealed, chapter chaining, and the title,
 * avatar and preference change once the name line is reached. The static helpers read the row at
 * an adapter position and work only for rows the RecyclerView has laid out, which is why at()
 * advances time one frame at a time. Further tests cover ChatAdapter rebinding and the double back
 * press.
 */
package com.brilenex.cityline.chat;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatPlaybackTest {
    static ChatActivity chat;
    static long t0;

    // the chat as the splash opens it; shared with ChoiceTest and EndingsTest
    @Before
    public void setUp() {
        start();
    }

    static void start() {
        ShadowMediaPlayer.setMediaInfoProvider(s -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // With the choreographer paused, frame callbacks run only as the main looper's clock is
        // advanced, which at() does.
        ShadowChoreographer.setPaused(true);
        GameProgressManager.INSTANCE.load();
        chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        // t0 is taken after setup, so every at() time counts from the chat's creation.
        t0 = SystemClock.uptimeMillis();
    }

    // fake time t ms after the start, stepped by frames so the list lays out and scrolls
    static void at(long t) {
        while (SystemClock.uptimeMillis() < t0 + t) {
            // Each step is at most 16 ms, one frame; going from t0 = 1000 to t = 40, the looper
            // idles 16, 16 and then 8 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Math.min(16, t0 + t - SystemClock.uptimeMillis()), TimeUnit.MILLISECONDS);
        }
    }

    static int count() {
        return chat.adapter.getItemCount();
    }

    static View row(int pos) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // row must be in the list's current layout.
        return ((RecyclerView) chat.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(pos).itemView;
    }

    static SubtitleLine line(int pos) {
        return (SubtitleLine) row(pos).getTag(R.id.recycler_view_tag);
    }

    static String text(int pos) {
        return line(pos).getText();
    }

    static TextView message(int pos) {
        return row(pos).findViewById(R.id.message);
    }

    static int avatar(int pos) {
        // This is the resource the avatar drawable was loaded from, so an avatar can be compared
        // with an R.drawable id.
        return shadowOf(((ImageView) row(pos).findViewById(R.id.avatar)).getDrawable()).getCreatedFromResId();
    }

    static int color(int pos) {
        return ((TextView) row(pos).findViewById(R.id.state)).getCurrentTextColor();
    }

    static String title() {
        return ((TextView) chat.findViewById(R.id.title_bar_title)).getText().toString();
    }

    @Test
    public void playsLinesInOrderAndChainsChapters() {
        at(100);
        assertEquals(1, count());
        assertEquals("你好，有人在吗？", message(0).getText().toString());
        // Row 1 must not come before 1000 ms exactly: there is one line at 999 ms and two at 1000
        // ms.
        at(999);
        assertEquals(1, count());
        at(1000);
        assertEquals(2, count());
        at(1050);
        assertEquals("Miko 上线了", text(1));
        assertEquals(chat.getColor(R.color.online_text_color), color(1));
        at(2499);
        assertEquals(2, count());
        at(2550);
        assertEquals("太好了，终于连上了。", text(2));
        // Row 2 is added by 2550 ms but shows its loading image and an empty message during its
        // wait, then shows the text by 3550 ms.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.loading).getVisibility());
        assertEquals("", message(2).getText().toString());
        at(3550);
        assertEquals(View.GONE, row(2).findViewById(R.id.loading).getVisibility());
        assertEquals("太好了，终于连上了。", message(2).getText().toString());
        assertEquals(R.drawable.unknow_miko_avatar, avatar(2));
        at(5550);
        assertEquals("pic_city", text(4));
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.loading).getVisibility());
        at(7600);
        assertEquals(View.GONE, row(4).findViewById(R.id.loading).getVisibility());
        assertNotNull(((ImageView) row(4).findViewById(R.id.message)).getDrawable());
        at(8050);
        assertEquals(chat.getString(R.string.dynamic_tips), ((TextView) row(5).findViewById(R.id.tx_dynamic)).getText().toString());
        at(10850);
        assertEquals("你愿意帮我吗？", text(6));
        // Picks the right-hand choice; the rows from row 8 on are the lines that follow it.
        chat.rightButton.performClick();
        at(11900);
        assertEquals("好吧，没关系。", text(8));
        at(13400);
        assertEquals("不过我还是想和你聊聊。", text(9));
        at(15400);
        assertEquals("对了，还没告诉你我的名字。", text(10));
        at(18300);
        assertEquals("我叫miko，谢谢你", text(11));
        // Between 18300 and 18400 ms the preference flips, the title changes and rows 11 and 12
        // are redrawn with the named avatar.
        assertFalse(Preferences.getBoolean("has_miko_appeared", false));
        assertEquals("未知用户", title());
        at(18400);
        assertEquals(13, count());
        assertEquals("以后请多关照。", text(12));
        assertEquals("Miko酱", title());
        assertTrue(Preferences.getBoolean("has_miko_appeared", false));
        assertEquals(R.drawable.chat_left_avatar, avatar(11));
        assertEquals(R.drawable.chat_left_avatar, avatar(12));
        at(31400);
        assertEquals("Miko 的信号变弱了", text(count() - 1));
        assertEquals(chat.getColor(R.color.offline_text_color), color(count() - 1));
    }

    static SubtitleLine newLine(int type, String text, long wait) {
        SubtitleLine line = new SubtitleLine();
        line.setType(type);
        line.setText(text);
        line.setBusyWaitTime(wait);
        return line;
    }

    // a row rebound to another line before its wait ends reveals only that line
    @Test
    public void reboundRowRevealsOnlyItsOwnLine() {
        List<SubtitleLine> lines = new ArrayList<>();
        // This adapter is separate and has its own list, so holders can be bound by hand without
        // the activity's playback touching them.
        ChatAdapter adapter = new ChatAdapter(chat, lines);
        adapter.addItem(newLine(0, "早", 1000));
        adapter.addItem(newLine(0, "晚", 3000));
        adapter.addItem(newLine(1, "pic_city", 1000));
        adapter.addItem(newLine(1, "pic_moment_1", 3000));
        at(16);
        ViewGroup content = chat.findViewById(android.R.id.content);
        ChatAdapter.LeftViewHolder text = (ChatAdapter.LeftViewHolder) adapter.createItemHolder(content, 0);
        ChatAdapter.LeftPicViewHolder pic = (ChatAdapter.LeftPicViewHolder) adapter.createItemHolder(content, 1);
        content.addView(text.itemView);
        content.addView(pic.itemView);
        for (int i = 0; i < 4; i++) {
            adapter.bindViewHolder(i < 2 ? text : pic, i);
        }
        // At 2000 ms the 1000 ms waits of the first bindings have passed, yet both rows still show
        // loading.
        at(2000);
        assertEquals(View.VISIBLE, text.loadingImage.getVisibility());
        assertEquals("", text.messageText.getText().toString());
        assertEquals(View.VISIBLE, pic.loadingImage.getVisibility());
        // By 3500 ms the 3000 ms waits have ended and each row shows its last-bound line.
        at(3500);
        assertEquals("晚", text.messageText.getText().toString());
        assertEquals(View.GONE, pic.loadingImage.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        // Both presses happen at the same fake time, well inside two seconds; the first only shows
        // the toast.
        chat.onBackPressed();
        assertEquals(chat.getString(R.string.toast_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(chat.isFinishing());
        chat.onBackPressed();
        assertTrue(chat.isFinishing());
    }
}
