/*
 * Plays chapter 1 through the helpers shared from ChatPlaybackTest and checks the option step. The
 * panel opens with two labelled buttons beside an empty input row that shows a loading view.
 * Clicking the left option writes its text into that row, and the chapter it leads to then plays
 * on. Each checkpoint brackets one change, so if the scripted waits change, these times must
 * change with them.
 */
package com.brilenex.cityline.chat;

import android.view.View;

import com.brilenex.cityline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.brilenex.cityline.chat.ChatPlaybackTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ChoiceTest {

    @Test
    public void optionFillsInputLineAndLoadsItsChapter() {
        start();
        at(10790);
        assertEquals(View.GONE, chat.selectLayout.getVisibility());
        assertEquals(7, count());
        at(10850);
        assertEquals(View.VISIBLE, chat.selectLayout.getVisibility());
        assertEquals(View.VISIBLE, chat.leftButton.getVisibility());
        assertEquals(View.VISIBLE, chat.rightButton.getVisibility());
        assertEquals("愿意", chat.leftButton.getText().toString());
        assertEquals("不了", chat.rightButton.getText().toString());
        assertEquals(8, count());
        // Type 3 is the input row that an option answer fills; ProgressTest also finds a type 3
        // line last while the panel is open.
        assertEquals(3, line(7).getType());
        assertEquals(View.VISIBLE, row(7).findViewById(R.id.loading).getVisibility());
        assertEquals("", message(7).getText().toString());
        chat.leftButton.performClick();
        at(10900);
        assertEquals("愿意", message(7).getText().toString());
        // At 11849 there are still eight rows and by 11900 there is a ninth, so the reply appears
        // within that window.
        at(11849);
        assertEquals(8, count());
        at(11900);
        assertEquals("谢谢你，我就知道你会答应。", text(8));
        at(13400);
        assertEquals("那我们慢慢说吧。", text(9));
        // a target without option texts loads chapter 4 by itself: no input line, no panel
        at(14400);
        assertEquals(11, count());
        assertEquals("对了，还没告诉你我的名字。", text(10));
    }
}
