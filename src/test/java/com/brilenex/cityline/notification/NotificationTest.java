/*
 * Checks that lines still to come become notifications. Stopping the chat schedules an alarm whose
 * intent carries those lines to NotificationReceiver, which posts one notification per line, each
 * opening the splash screen. The second test covers the cases where nothing is posted or
 * scheduled: the app's own task in front, notifications switched off, or a line that has options.
 */
package com.brilenex.cityline.notification;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.brilenex.cityline.base.SplashScreenActivity;
import com.brilenex.cityline.chat.ChatActivity;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.CreateAlarmToNotifyUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedRestLinesBecomeNotifications() {
        GameProgressManager.INSTANCE.load();
        Robolectric.buildActivity(ChatActivity.class).setup().pause().stop();
        Intent fired = alarmIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
        List<String> texts = new ArrayList<>();
        // The extra is read back as a list of SubtitleLine without a checked cast.
        for (SubtitleLine line : (List<SubtitleLine>) fired.getSerializableExtra("subtitlelines")) {
            texts.add(line.getText());
        }
        assertEquals("Miko 上线了", texts.get(0));
        new NotificationReceiver().onReceive(app, fired);
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(texts.size(), posted.size());
        for (Notification n : posted) {
            // remove returns true only for a text still in the list, so each line must match
            // exactly one notification.
            assertTrue(texts.remove(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
            assertEquals(SplashScreenActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void conditions() {
        CreateAlarmToNotifyUtil.createAlarmToNotifyForRestSubtitleLines(Arrays.asList(line("a", ""), line("b", "")), 1000);
        Intent fired = alarmIntent();
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = new ComponentName(app.getPackageName(), "Front");
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The top activity is in the app's own package, so the app counts as in front and no
        // notification is posted.
        shadowOf(am).setTasks(Collections.singletonList(front));
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(0, notifications().size());
        // With no running tasks, only the switched-off setting stops the notifications.
        shadowOf(am).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        Preferences.putBoolean("notification_on_off", false);
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(0, notifications().size());
        CreateAlarmToNotifyUtil.createAlarmToNotifyForRestSubtitleLines(Arrays.asList(line("a", "")), 2000);
        // getNextScheduledAlarm removes the alarm it returns, so the alarm read earlier does not
        // count; with the switch off no new alarm is set.
        assertNull(alarms().getNextScheduledAlarm());
        Preferences.putBoolean("notification_on_off", true);
        CreateAlarmToNotifyUtil.createAlarmToNotifyForRestSubtitleLines(Arrays.asList(line("a", "yes")), 3000);
        // With notifications on, a line that has options still sets no alarm.
        assertNull(alarms().getNextScheduledAlarm());
    }

    /**
     * Puts the same string in both options; an empty string counts as no options.
     */
    private static SubtitleLine line(String text, String options) {
        SubtitleLine line = new SubtitleLine();
        line.setText(text);
        line.setOption1(options);
        line.setOption2(options);
        return line;
    }

    private Intent alarmIntent() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        return shadowOf(alarm.operation).getSavedIntent();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
