/*
 * Jumps the chat from chapter 1 into chapter 331 and checks both of its endings from the choice
 * reached in the shared setup. The left option leads to a restart panel; its button opens the
 * go-back-to-a-day screen, and picking a chapter there replays it in the running chat. The right
 * option types a story-end row and then offers restart and game sharing through a three-item share
 * menu.
 */
package com.brilenex.cityline.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.setting.GotoSomeDayctivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.brilenex.cityline.chat.ChatPlaybackTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EndingsTest {

    // two lines of chapter 1 shown, then a jump to 331, played up to its choice
    @Before
    public void playTo331Choice() {
        start();
        at(1050);
        // Drops every pending callback and message on the chat's handler, so nothing queued during
        // chapter 1 can run after the jump.
        chat.handler.removeCallbacksAndMessages(null);
        chat.loadChapter("331", true, 0);
        at(6900);
        assertEquals("我该走了，最后想对我说什么？", text(5));
        assertEquals("晚安", chat.leftButton.getText().toString());
        assertEquals("明天见", chat.rightButton.getText().toString());
    }

    @Test
    public void restartOpensGoBackToADayWhichReplaysTheChosenChapter() throws Exception {
        chat.leftButton.performClick();
        at(9000);
        assertEquals("重新开始", chat.leftButton.getText().toString());
        assertEquals(View.VISIBLE, chat.leftButton.getVisibility());
        assertEquals(View.GONE, chat.rightButton.getVisibility());
        assertEquals(View.VISIBLE, chat.selectTitle.getVisibility());
        chat.leftButton.performClick();
        // Robolectric records the started intent but never launches it, so the next screen is
        // built from that intent by hand.
        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(GotoSomeDayctivity.class.getName(), next.getComponent().getClassName());

        Activity day = Robolectric.buildActivity(GotoSomeDayctivity.class, next).setup().get();
        at(9100);
        ListView list = day.findViewById(R.id.lv_chapters);
        // One row for each chapter reached in this run: chapter 1's opening line first, then 331's
        // title.
        assertEquals(2, list.getChildCount());
        assertEquals("你好，有人在吗？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_chapter_text)).getText().toString());
        assertEquals("晚上的江边", ((TextView) list.getChildAt(1).findViewById(R.id.tv_chapter_text)).getText().toString());
        // Position 1 and id 1 select 331's row.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent back = shadowOf(day).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Robolectric keeps no back stack: Android re-creates a standard-mode activity for
        // CLEAR_TOP unless the intent adds SINGLE_TOP; any other launch mode keeps the running chat.
        ActivityInfo info = chat.getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertTrue(info.launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
        assertTrue(day.isFinishing());
        // the chat keeps chapter 1's lines and plays 331 again from its first line
        at(9200);
        // Three rows: chapter 1's two lines are kept and 331 starts over at its first line, a
        // moment whose picture name and caption are joined by '&'.
        assertEquals("pic_moment_331&晚上的江边", text(count() - 1));
        assertEquals(3, count());
        assertEquals("Miko 上线了", text(1));
    }

    @Test
    public void storyEndTypesThenOffersShare() {
        chat.rightButton.performClick();
        // Between 8399 and 8400 the count goes from 7 to 8, which pins when the story-end row is
        // added.
        at(8399);
        assertEquals(7, count());
        at(8400);
        assertEquals(8, count());
        at(8450);
        // Type 5 is the story-end row, whose text is typed out over time.
        assertEquals(5, line(7).getType());
        String ending = chat.getString(R.string.story_ending);
        // Waits 500 ms, then 80 ms per character of the ending, then 2500 ms, all after 8450; a
        // 10-character ending gives 8450 + 500 + 800 + 2500 = 12250.
        at(8450 + 500 + 80 * ending.length() + 2500);
        assertEquals(ending, ((TextView) row(7).findViewById(R.id.tx_story_end)).getText().toString());
        assertEquals(9, count());
        assertEquals("重新开始", chat.leftButton.getText().toString());
        assertEquals("分享游戏", chat.rightButton.getText().toString());
        assertEquals(View.VISIBLE, chat.rightButton.getVisibility());
        chat.rightButton.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        CharSequence[] items = shadowOf(menu).getItems();
        assertEquals(chat.getString(R.string.share_wechat), items[0].toString());
        assertEquals(chat.getString(R.string.share_wechat_moments), items[1].toString());
        // Only the first two items are checked by label; the third is checked only by the count.
        assertEquals(3, items.length);
        shadowOf(menu).clickOnItem(0);
        // The toast is shown from a posted task, so the main looper must run before it can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chat.getString(R.string.toast_share_success), ShadowToast.getTextOfLatestToast());
    }
}
