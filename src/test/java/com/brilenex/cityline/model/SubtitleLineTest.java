/*
 * Unit checks of SubtitleLine. A busy wait becomes a fixed show time the first time one is
 * requested, and after that the wait reads as the time left. A moment line's text splits at one
 * '&' into a drawable name and a caption.
 */
package com.brilenex.cityline.model;

import com.brilenex.cityline.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SubtitleLineTest {

    @Test
    public void waitAndShowTime() {
        SubtitleLine line = new SubtitleLine();
        line.setBusyWaitTime(3000);
        assertEquals(3000, line.getBusyWaitTime());
        long now = System.currentTimeMillis();
        line.createShowTimeIfShowTimeNotExist();
        long first = line.getShowTime();
        // The show time is now plus the 3000 ms wait, with a second of slack, and the wait then
        // reads as the time left until it.
        assertTrue(first >= now + 3000 && first < now + 4000);
        long left = line.getBusyWaitTime();
        assertTrue(left > 2000 && left <= 3000);
        line.setBusyWaitTime(9000);
        line.createShowTimeIfShowTimeNotExist();
        // A second call keeps the first show time even though the wait was changed to 9000.
        assertEquals(first, line.getShowTime());
        line.setShowTime(now - 1000);
        // A show time already past gives a wait of 0, not a negative number.
        assertEquals(0, line.getBusyWaitTime());
    }

    @Test
    public void momentData() {
        MomentData data = line(SubtitleLine.MIKO_MOMENT_TYPE, "pic_moment_1&text").getMomentData();
        assertEquals("text", data.getContent());
        assertEquals(R.drawable.pic_moment_1, data.getPictureResourceId());
        // No moment data without an '&', with two of them, or for a type other than a moment.
        assertNull(line(SubtitleLine.MIKO_MOMENT_TYPE, "pic_moment_1").getMomentData());
        assertNull(line(SubtitleLine.MIKO_MOMENT_TYPE, "pic_moment_1&a&b").getMomentData());
        assertNull(line(SubtitleLine.MIKO_TEXT_TYPE, "pic_moment_1&text").getMomentData());
    }

    private static SubtitleLine line(int type, String text) {
        SubtitleLine line = new SubtitleLine();
        line.setType(type);
        line.setText(text);
        return line;
    }
}
