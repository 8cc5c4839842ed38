/*
 * Checks both addWaterMark overloads of BitmapUtil with real pixel output. The cases are an image
 * mark drawn on a copy, a wide image mark scaled down, and a text mark at the top left and at the
 * bottom right. Each test fills a bitmap with one colour through filled, then probes chosen pixels
 * or scans every pixel for the drawn colour.
 */
package com.brilenex.cityline.util;

import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import static android.graphics.Color.*;
import static com.brilenex.cityline.util.BitmapUtil.*;
import static org.junit.Assert.*;

/**
 * The pixel checks need native graphics mode, in which Canvas draws real pixels that getPixel can
 * read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    /**
     * ARGB_8888 keeps full 8-bit channels, so getPixel returns exactly the colour that was erased
     * in.
     */
    static Bitmap filled(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    @Test
    public void picMarkBottomRightOnCopy() {
        Bitmap src = filled(100, 80, WHITE);
        Bitmap out = addWaterMark(src, filled(20, 10, RED), 255, POS_BOTTOM_RIGHT);
        // A different returned object and an untouched white source pixel under the mark's area
        // show that the mark goes onto a copy.
        assertNotSame(src, out);
        assertEquals(WHITE, src.getPixel(80, 65));
        // mark spans x 70..89, y 60..69: 10 px from the right and bottom edges
        assertEquals(RED, out.getPixel(70, 60));
        assertEquals(RED, out.getPixel(89, 69));
        assertEquals(WHITE, out.getPixel(90, 70));
        assertEquals(WHITE, out.getPixel(69, 59));
        assertEquals(WHITE, out.getPixel(5, 5));
    }

    @Test
    public void wideMarkScaledToThirdOfWidth() {
        // One third of the 90 px width is 30, a scale of 0.1, so the 300 x 30 mark is drawn as 30
        // x 3.
        Bitmap out = addWaterMark(filled(90, 80, WHITE), filled(300, 30, RED), 255, POS_BOTTOM_RIGHT);
        // 30 x 3 px at x 50..79, y 67..69
        assertEquals(RED, out.getPixel(51, 68));
        assertEquals(RED, out.getPixel(78, 68));
        assertEquals(WHITE, out.getPixel(48, 68));
        assertEquals(WHITE, out.getPixel(65, 65));
        assertEquals(WHITE, out.getPixel(5, 5));
    }

    @Test
    public void textMarkTopLeftInsideMargin() {
        // The mark is the text MARK, fully opaque and black, at size 20, in the top left corner.
        Bitmap out = addWaterMark(filled(200, 100, WHITE), "MARK", 255, BLACK, 20, POS_TOP_LEFT);
        int inside = 0, margin = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 100; y++)
                if (out.getPixel(x, y) != WHITE) {
                    // Any non-white pixel in the 10 px strip along the top or left edge counts as
                    // margin. Non-white pixels in the box from 10 to 89 across and 10 to 39 down
                    // count as inside.
                    if (x < 10 || y < 10) margin++;
                    else if (x < 90 && y < 40) inside++;
                }
        assertTrue(inside > 20);
        assertEquals(0, margin);
    }

    @Test
    public void textMarkRightAlignedAndHalfTransparent() {
        // White text at alpha 128 on black, so any pixel the text touches has a red channel above
        // 0.
        Bitmap out = addWaterMark(filled(200, 120, BLACK), "MARK", 128, WHITE, 20, POS_BOTTOM_RIGHT);
        // left and right track the outermost columns holding text, and brightest tracks the
        // highest red value found.
        int left = 200, right = -1, brightest = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 120; y++) {
                int red = red(out.getPixel(x, y));
                if (red > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    brightest = Math.max(brightest, red);
                }
            }
        // the text's advance ends 10 px from the right edge; its last stroke sits just inside
        assertTrue(right <= 189 && right >= 185);
        // The text must begin in the right half of the 200 px width.
        assertTrue(left > 100);
        // white at alpha 128 over black
        assertTrue(Math.abs(brightest - 128) <= 2);
    }
}
