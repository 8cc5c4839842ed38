/*
 * Schedules a one-shot broadcast to NotificationReceiver at a given wall-clock time. The broadcast
 * carries either a list of subtitle lines (notifyType 1) or a chapter (notifyType 0). The public
 * entry point drops cases that need no reminder, copies the lines, and hands them to the list
 * variant. That variant builds the PendingIntent and registers it with AlarmManager.
 */
package com.brilenex.cityline.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.notification.NotificationReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CreateAlarmToNotifyUtil {
    /**
     * 为剩余的字幕行设置通知闹钟；通知关闭、列表为空，或只有一行且两个选项都有内容时不设置
     */
    public static void createAlarmToNotifyForRestSubtitleLines(List<SubtitleLine> needToNotifyLines,long time) {
        // Nothing is scheduled when the "notification_on_off" preference reads false.
        if (!Preferences.getBoolean("notification_on_off", true)) {
            return;
        }
        if (needToNotifyLines == null || needToNotifyLines.size() == 0) {
            return;
        }
        // A single remaining line that has both option texts gets no alarm; with two or more lines
        // this check is skipped.
        if (needToNotifyLines.size() == 1) {
            SubtitleLine subtitleLine = needToNotifyLines.get(0);
            if(StringUtil.noEmpty(subtitleLine.getOption1()) && StringUtil.noEmpty(subtitleLine.getOption2())){
                return;
            }
        }
        // The copy is an ArrayList, which is Serializable, as the cast in createAlarmToNotify
        // needs when the list is put into the Intent.
        List<SubtitleLine> notify = new ArrayList<SubtitleLine>();
        notify.addAll(needToNotifyLines);
        SubtitleLine option = findNSameOptionSubtitleLine(needToNotifyLines);
        if(option != null){
        }
        createAlarmToNotify(notify, time);
    }

    private static void   createAlarmToNotify(List<SubtitleLine> subtitleLineList,long time){
        if (subtitleLineList != null) {
            try {
                AlarmManager am = (AlarmManager) CityLineApp.getInstance().getSystemService(Context.ALARM_SERVICE);
                Intent newIntent = new Intent(CityLineApp.getInstance(), NotificationReceiver.class);
                newIntent.putExtra("subtitlelines", (Serializable) subtitleLineList);
                newIntent.putExtra("notifyType", 1);
                // The request code is the trigger time cast to int, so alarms at different times
                // get separate PendingIntents. FLAG_ONE_SHOT lets each one be sent only once.
                PendingIntent pi = PendingIntent.getBroadcast(CityLineApp.getInstance(), (int)time,
                        newIntent, PendingIntent.FLAG_ONE_SHOT);
                // RTC reads the time as wall-clock milliseconds since the epoch and does not wake
                // a sleeping device. Any exception while scheduling is only printed.
                am.set(AlarmManager.RTC, time, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private static void createAlarmToNotify(Chapter chapter,long time) {
        if (chapter != null) {
            try {
                AlarmManager am = (AlarmManager) CityLineApp.getInstance().getSystemService(Context.ALARM_SERVICE);
                Intent newIntent = new Intent(CityLineApp.getInstance(), NotificationReceiver.class);
                newIntent.putExtra("chapter", chapter);
                newIntent.putExtra("notifyType", 0);
                PendingIntent pi = PendingIntent.getBroadcast(CityLineApp.getInstance(), (int)time,
                        newIntent, PendingIntent.FLAG_ONE_SHOT);
                am.set(AlarmManager.RTC, time, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first line whose two option texts are both empty and whose two goto chapter ids
     * are non-empty and equal, or null when no line matches.
     */
    private static SubtitleLine findNSameOptionSubtitleLine(List<SubtitleLine> needToNotifyLines){
        for(int i = 0; i < needToNotifyLines.size(); i++) {
            SubtitleLine subtitleLine = needToNotifyLines.get(i);
            boolean noOption1 = TextUtils.isEmpty(subtitleLine.getOption1());
            boolean noOption2 = TextUtils.isEmpty(subtitleLine.getOption2());
            boolean sameChapter = StringUtil.noEmpty(subtitleLine.getOption1GotoChapterId()) && StringUtil.noEmpty(subtitleLine.getOption2GotoChapterId())
                    && subtitleLine.getOption1GotoChapterId().equals(subtitleLine.getOption2GotoChapterId());
            if(noOption1 && noOption2 && sameChapter){
                return subtitleLine;
            }
        }
        return null;
    }
}
