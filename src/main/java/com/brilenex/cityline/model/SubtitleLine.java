/*
 * Models one line of dialogue, filled in by Gson (the type comes from the JSON key contentType)
 * and Serializable so it can travel in an intent. Beyond plain fields it derives three things. It
 * computes a waiting time from a fixed delay or an absolute show time. It looks up a picture
 * resource id lazily from the text. For moment lines it parses a MomentData from text of the form
 * name&content.
 */
package com.brilenex.cityline.model;

import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.brilenex.cityline.constants.ErrorReporter;
import com.brilenex.cityline.util.ToolUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SubtitleLine implements Serializable {
    private String text = "";
    private String option1 = "";
    private String option2 = "";
    private String option1GotoChapterId = "";
    private String option2GotoChapterId = "";
    private String chapterId;
    private int pictureResourceId = 0;
    private long busyWaitTime = 0L;
    private boolean isNewData = false;
    /**
     * Absolute due time in epoch milliseconds. A value of 0 or less means it is not yet fixed, and
     * getBusyWaitTime then falls back to busyWaitTime.
     */
    private long showTime = 0L;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption1GotoChapterId() {
        return option1GotoChapterId;
    }

    public void setOption1GotoChapterId(String option1GotoChapterId) {
        this.option1GotoChapterId = option1GotoChapterId;
    }

    public String getOption2GotoChapterId() {
        return option2GotoChapterId;
    }

    public void setOption2GotoChapterId(String option2GotoChapterId) {
        this.option2GotoChapterId = option2GotoChapterId;
    }

    /**
     * Gson fills this field straight from the JSON key contentType, so the Type check on setType
     * does not cover deserialized values.
     */
    @SerializedName("contentType")
    private int type;
    /**
     * Source-only annotation that lets lint check ints passed to setType against the constants
     * below; it has no effect at run time.
     */
    @IntDef(value = {
            MIKO_TEXT_TYPE,
            MIKO_PICTURE_TYPE,
            MIKO_MOMENT_TYPE,
            USER_TEXT_TYPE,
            SYSTEM_TIPS_TYPE,
            STORY_END,
            GAME_END}
    )
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * 米可文字，普通对话
     */
    public static final int MIKO_TEXT_TYPE = 0;
    /**
     * 米可图片，显示图片
     */
    public static final int MIKO_PICTURE_TYPE = 1;

    /**
     * 米可朋友圈文字，需要特殊处理
     */
    public static final int MIKO_MOMENT_TYPE = 2;
    /**
     * 用户文字，普通对话
     */
    public static final int USER_TEXT_TYPE = 3;
    /**
     * 系统提示
     */
    public static final int SYSTEM_TIPS_TYPE = 4;

    /**
     * 末章结束
     */
    public static final int STORY_END = 5;

    /**
     * 游戏整体结束
     */
    public static final int GAME_END = 6;

    public int getType() {
        return type;
    }

    public void setType(@Type int type) {
        this.type = type;
    }

    /**
     * With a show time set, returns the milliseconds left until it, clamped at 0. Show time 10,000
     * and now 9,200 give 800; now 10,500 gives 0. Without a show time it returns busyWaitTime
     * unchanged.
     */
    public long getBusyWaitTime() {
        long waitTime = 0L;
        long currentTime = System.currentTimeMillis();
        if (this.showTime > 0L) {
            waitTime = this.showTime - currentTime;
            if (waitTime <= 0L) {
                waitTime = 0L;
            }
        } else {
            waitTime = this.busyWaitTime;
        }

        return waitTime;
    }

    public void setBusyWaitTime(long busyWaitTime) {
        this.busyWaitTime = busyWaitTime;
    }

    public boolean isNewData() {
        return isNewData;
    }

    public void setNewData(boolean newData) {
        isNewData = newData;
    }

    public int getPictureResourceId() {
        // The looked-up id is cached in the field. A lookup result of 0 is stored as 0, so it is
        // looked up again on the next call.
        return pictureResourceId != 0 ? pictureResourceId : (pictureResourceId = ToolUtil.getResourceIdByResourceName(getText()));
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /**
     * Fixes the show time once as now plus busyWaitTime: at now 1,000 with a wait of 300 it
     * becomes 1,300. Later calls leave it unchanged, so the countdown is not restarted.
     */
    public void createShowTimeIfShowTimeNotExist() {
        if (this.showTime <= 0L) {
            this.showTime = System.currentTimeMillis() + this.busyWaitTime;
        }
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public String toString() {
        return "SubtitleLine{" +
                "text='" + text + '\'' +
                ", option1='" + option1 + '\'' +
                ", option2='" + option2 + '\'' +
                ", option1GotoChapterId='" + option1GotoChapterId + '\'' +
                ", option2GotoChapterId='" + option2GotoChapterId + '\'' +
                ", chapterId='" + chapterId + '\'' +
                ", pictureResourceId=" + pictureResourceId +
                ", busyWaitTime=" + busyWaitTime +
                ", type=" + type +
                ", isNewData=" + isNewData +
                ", showTime=" + showTime +
                '}';
    }

    public MomentData getMomentData() {

        MomentData momentData = null;

        // Only moment lines with non-empty text carry moment data; every other line yields null.
        if (this.type != MIKO_MOMENT_TYPE || TextUtils.isEmpty(this.text)) return momentData;

        try {
            // expected format: "<resource name>&<moment text>"
            String[] momentDataArray = this.text.split("&");
            // split drops trailing empty parts, so "pic&" gives one part and "a&b&c" gives three.
            // Anything other than exactly two parts is reported and yields null.
            if (momentDataArray.length != 2) {
                ErrorReporter.report(10008);
                return momentData;
            }

            final String resName = momentDataArray[0];
            final String momentContent = momentDataArray[1];
            // This overwrites the cached picture id, so getPictureResourceId then returns the
            // image named before the separator rather than one looked up from the whole text.
            this.pictureResourceId = ToolUtil.getResourceIdByResourceName(resName);

            momentData = new MomentData();
            momentData.setContent(momentContent);
            momentData.setPictureResourceId(this.pictureResourceId);
            return momentData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return momentData;
    }

}
