/*
 * Draws a text or image watermark onto a copy of a bitmap and returns the copy, leaving the source
 * bitmap as it was. The public entry points load resources or fill in defaults, then go through
 * one private dispatcher that picks addCharMark or addPicMark by type. Both copy the source onto a
 * new ARGB_8888 canvas, ask getMarkPos where the mark's top-left corner belongs for the position
 * code, and draw the mark with the given alpha. The failure paths shown return null, including an
 * OutOfMemoryError during allocation.
 */
package com.brilenex.cityline.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.brilenex.cityline.base.CityLineApp;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BitmapUtil {
    /**
     * Position codes are single sides, plus combinations formed by addition. The sums, for example
     * 0x014 + 0x00B = 0x01F, all differ from each other and from the single codes, so each can be
     * its own switch label in getMarkPos.
     */
    public static final int POS_LEFT         = 0x00B;   //水印位置在左边
    public static final int POS_RIGHT        = 0x01E;   //在右边
    public static final int POS_TOP          = 0x028;   //在上边
    public static final int POS_BOTTOM       = 0x037;   //在下边
    public static final int POS_MIDDLE       = 0x014;   //居中
    public static final int POS_MIDDLE_LEFT  = POS_MIDDLE + POS_LEFT;   //左边居中水印
    public static final int POS_MIDDLE_RIGHT = POS_MIDDLE + POS_RIGHT;  //右边居中水印
    public static final int POS_TOP_LEFT     = POS_TOP    + POS_LEFT;   //左上水印
    public static final int POS_BOTTOM_LEFT  = POS_BOTTOM + POS_LEFT;   //左下水印
    public static final int POS_TOP_RIGHT    = POS_TOP    + POS_RIGHT;  //右上水印
    public static final int POS_BOTTOM_RIGHT = POS_BOTTOM + POS_RIGHT;  //右下水印

    /**
     * Kept only in source, so it leaves nothing in class files, and it declares no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface WaterMarkPosition {
    }
    /**
     * Selects the renderer in the private addWaterMark dispatcher; any other value falls through
     * the switch and yields null.
     */
    private final static int TYPE_PIC  = 1;                 //调用图片水印渲染
    private final static int TYPE_CHAR = 2;                 //调用文字水印渲染


    /**
     * Image mark from a ready bitmap; the text, color and size slots get placeholder values that
     * the image path never reads.
     */
    public static Bitmap addWaterMark(Bitmap src, Bitmap pic, int mAlpha, int pos) {
        return addWaterMark(src, pic, "", mAlpha, 0, 0, TYPE_PIC, pos);
    }

    /**
     * Loads the source image from a drawable resource. A resource that is not a BitmapDrawable
     * fails the cast with ClassCastException.
     */
    public static Bitmap addCharWaterMark(int srcResId, String text, int mAlpha, int textColor, int textSize, int pos) {
        BitmapDrawable drawable = (BitmapDrawable)CityLineApp.getInstance().getResources().getDrawable(srcResId);
        Bitmap bitmap = drawable.getBitmap();
        return addWaterMark(bitmap, null, text, mAlpha, textColor, textSize, TYPE_CHAR, pos);
    }

    public static Bitmap addImageWaterMark(Bitmap src, int picResId, int mAlpha, int pos) {
        BitmapDrawable drawable = (BitmapDrawable)CityLineApp.getInstance().getResources().getDrawable(picResId);
        Bitmap bitmap = drawable.getBitmap();
        return addWaterMark(src, bitmap, "", mAlpha, 0, 0, TYPE_PIC, pos);
    }

    public static Bitmap addWaterMark(Bitmap src, String text, int mAlpha, int textColor, int textSize, int pos) {
        return addWaterMark(src, null, text, mAlpha, textColor, textSize, TYPE_CHAR, pos);
    }

    private static Bitmap addWaterMark(Bitmap src, Bitmap pic, String mark, int mAlpha, int textColor, int textSize, int type, int mPosition) {
        Bitmap bitmap = null;
        switch (type) {
            case TYPE_PIC:
                bitmap = addPicMark(src, pic, mAlpha, mPosition);
                break;
            case TYPE_CHAR:
                bitmap = addCharMark(src, mark, mAlpha, textColor, textSize, mPosition);
                break;
            default:
                break;
        }

        return bitmap;
    }


    private static Bitmap addCharMark(Bitmap source, String mark, int mAlpha, int textColor, int textSize, int mPosition) {
        // A missing or recycled source, or a mark that StringUtil.noEmpty rejects, returns null
        // before any bitmap is allocated.
        if (source == null || source.isRecycled()) {
            return null;
        }
        if (!StringUtil.noEmpty(mark)) {
            return null;
        }
        Bitmap newBitmap = null;
        int width = source.getWidth();
        int height = source.getHeight();

        Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
        TextPaint paint = new TextPaint();
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setAlpha(mAlpha);

        // The layout wraps the text to the bitmap width; only its height is used for placement,
        // with the text's own width, while drawText below draws a single unwrapped line.
        StaticLayout staticLayout = new StaticLayout(mark, paint, width, Layout.Alignment.ALIGN_NORMAL, 1F, 0.0F, true);
        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas cv = new Canvas(newBitmap);
            cv.drawBitmap(source, 0, 0, null);

            int[] pos = getMarkPos(width, height, (int) paint.measureText(mark), staticLayout.getHeight(), mPosition);
            // drawText takes the baseline as y, so the ascent is added to put the text's top at y.
            cv.drawText(mark, pos[0], pos[1] - paint.ascent(), paint);
            cv.save(Canvas.ALL_SAVE_FLAG);
            cv.restore();
        } catch (OutOfMemoryError e) {
            Log.i("OutOfMemoryError", "out of memory, clearing mem cache");
            newBitmap = null;
        }

        return newBitmap;
    }

    /**
     * Returns {x, y} for the mark's top-left corner with a 10 px margin; both stay 0 when the mark
     * is wider or taller than the image or the position code matches no case.
     */
    private static int[] getMarkPos(int width, int height, int markWidth, int markHeight, int mPosition) {
        int[] pos = new int[2]; //只接受两个参数，1：x，2：y
        // The mark must be strictly smaller than the image in both dimensions; a mark of equal
        // width or height leaves the position at (0, 0).
        if (width > markWidth && height > markHeight) {
            switch (mPosition) {
                // POS_LEFT and POS_RIGHT alone land in the bottom corner on that side, the same as
                // POS_BOTTOM_LEFT and POS_BOTTOM_RIGHT. POS_TOP and POS_BOTTOM alone have no case
                // and leave (0, 0).
                case POS_LEFT:
                    pos[0] = 10;
                    pos[1] = height - 10 - markHeight;
                    break;
                case POS_RIGHT:
                    pos[0] = width - markWidth - 10;
                    pos[1] = height - 10 - markHeight;
                    break;
                case POS_TOP + POS_MIDDLE:
                    // Halving uses integer division, so odd sizes round down; for example, width
                    // 101 and mark width 50 give 50 - 25 = 25.
                    pos[0] = width / 2 - markWidth / 2;
                    pos[1] = 10;
                    break;
                case POS_BOTTOM + POS_MIDDLE:
                    pos[0] = width / 2 - markWidth / 2;
                    pos[1] = height - 10 - markHeight;
                    break;
                case POS_MIDDLE:
                    pos[0] = width / 2 - markWidth / 2;
                    pos[1] = height / 2 - markHeight / 2;
                    break;
                case POS_MIDDLE_LEFT:
                    pos[0] = 10;
                    pos[1] = height / 2 - markHeight / 2;
                    break;
                case POS_MIDDLE_RIGHT:
                    pos[0] = width - markWidth - 10;
                    pos[1] = height / 2 - markHeight / 2;
                    break;
                case POS_TOP_LEFT:
                    pos[0] = 10;
                    pos[1] = 10;
                    break;
                case POS_TOP_RIGHT:
                    pos[0] = width - markWidth - 10;
                    pos[1] = 10;
                    break;
                case POS_BOTTOM_LEFT:
                    pos[0] = 10;
                    pos[1] = height - 10 - markHeight;
                    break;
                // Example: a 1000x800 image with a 200x50 mark gives x = 1000 - 200 - 10 = 790 and
                // y = 800 - 10 - 50 = 740.
                case POS_BOTTOM_RIGHT:
                    pos[0] = width - markWidth - 10;
                    pos[1] = height - 10 - markHeight;
                    break;
            }
        }
        return pos;
    }

    /**
     * Returns null when either bitmap is missing or recycled, or when allocation runs out of
     * memory.
     */
    private static Bitmap addPicMark(Bitmap source, Bitmap pic, int mAlpha, int mPosition) {
        Bitmap newBitmap = null;
        if (source == null || source.isRecycled()) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        try {
            newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas cv = new Canvas(newBitmap);
            cv.drawBitmap(source, 0, 0, null);

            Paint paint = new Paint();

            // A missing or recycled mark image returns null, and the copy drawn above is
            // discarded.
            if (pic == null || pic.isRecycled()) {
                return null;
            } else {
                int pwidth = pic.getWidth();
                int pheight = pic.getHeight();

                /**
                 * 水印图片的宽度不小于当前图片宽度时，把水印图片缩放到当前图片宽度的三分之一，高度按相同比例缩放
                 */
                if (pwidth >= width) {
                    // Example: a 1200x600 mark on a 900-wide image has a ratio of 2.0, so it
                    // becomes 300 wide and 150 high and keeps its aspect. The scaled size is what
                    // getMarkPos then receives; only the width is checked here, not the height.
                    float ratio = (float) pwidth / pheight;
                    pwidth = width / 3;
                    pheight = (int) ((float) pwidth / ratio);
                    pic = Bitmap.createScaledBitmap(pic, pwidth, pheight, true);
                }

                // Alpha is set on the paint, so it scales the mark's own pixel alpha when drawn.
                paint.setAlpha(mAlpha);
                int[] pos = getMarkPos(width, height, pwidth, pheight, mPosition);
                cv.drawBitmap(pic, pos[0], pos[1], paint);
                // 保存前面的操作
                cv.save(Canvas.ALL_SAVE_FLAG);
                // 存储
                cv.restore();
            }
        } catch (OutOfMemoryError e) {
            Logger.getInstance().error("OutOfMemoryError", "out of memory, clearing mem cache");
            newBitmap = null;
        }

        return newBitmap;
    }


}
