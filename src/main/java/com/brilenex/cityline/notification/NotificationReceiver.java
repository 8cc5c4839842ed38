/*
 * Turns an incoming broadcast into system notifications, one per subtitle line, unless the app is
 * already in the foreground or the user has switched notifications off. onReceive filters the
 * broadcast, reads the notifyType extra and takes either a Chapter (type 0) or a SubtitleLine list
 * (type 1). showSubtitleLines then hands each line to showNotification, which builds a
 * notification that opens SplashScreenActivity. Lines with empty text are skipped, and since the
 * hash of the text is the notification ID, lines with equal text replace each other.
 */
package com.brilenex.cityline.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.brilenex.cityline.R;
import com.brilenex.cityline.constants.Preferences;
import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.base.SplashScreenActivity;
import com.brilenex.cityline.model.Chapter;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.Logger;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.getInstance().info("check_notification", "接受到通知");
        // Nothing is shown while one of this package's activities is on top of the running tasks;
        // see isAppForeground.
        if(isAppForeground(context)){
            return;
        }
        boolean notificationOn = true;
        // A failing preference read is printed and treated as on, the same as the stored default.
        try {
            notificationOn = Preferences.getBoolean("notification_on_off", true);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(!notificationOn){
            return;
        }
        // A missing notifyType yields -1 and the broadcast is dropped; values other than 0 and 1
        // fall through the switch and do nothing either.
        int notifyType = intent.getIntExtra("notifyType", -1);
        if (notifyType == -1) {
            return;
        }
        switch (notifyType) {
            case 0:
                if (intent.hasExtra("chapter")) {
                    Chapter chapter = (Chapter) intent.getSerializableExtra("chapter");
                    showSubtitleLines(chapter.getSubtitlelines(), context);
                }
                break;
            case 1:
                if (intent.hasExtra("subtitlelines")) {
                    List<SubtitleLine> subtitleLineList = (List<SubtitleLine>) intent.getSerializableExtra("subtitlelines");
                    showSubtitleLines(subtitleLineList, context);
                }
                break;
        }
    }

    private void showSubtitleLines(List<SubtitleLine> subtitleLines, Context context) {
        if (subtitleLines == null || subtitleLines.size() <= 0) {
            return;
        }

        for (int i = 0; i < subtitleLines.size(); i++) {
            // Every line gets the same 3000 ms offset, and it only moves the timestamp passed to
            // setWhen or to the old constructor; all notifications are posted right away.
            long delay = 3 * 1000;
            showNotification(subtitleLines.get(i), context, delay);
        }
    }

    /**
     * 显示Notification
     *
     * @param subtitleLine 弹出通知的台词
     * @param delay        通知时间相对当前时间的偏移量
     */
    private void showNotification(SubtitleLine subtitleLine, Context context, long delay) {
        if (TextUtils.isEmpty(subtitleLine.getText())) {
            return;
        }
        // Equal texts give equal IDs, so a later line with the same text updates the earlier
        // notification instead of adding a new one.
        int notificationId = subtitleLine.getText().hashCode();
        String contentText = "";
        if (!TextUtils.isEmpty(subtitleLine.getText())) {
            contentText = subtitleLine.getText();
        }
        String contentTitle = CityLineApp.getInstance().getResources().getString(R.string.app_name);

        Intent openIntent = new Intent(CityLineApp.getInstance(), SplashScreenActivity.class);
        openIntent.setAction("android.intent.action.MAIN");
        openIntent.addCategory("android.intent.category.LAUNCHER");
        openIntent.putExtra("isNotificationOpen", true);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so every notification shares
        // one PendingIntent whose extras are refreshed by the latest call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, R.string.app_name, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // 获取系统通知管理器，负责与通知栏的交互
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification;
        // API 16 and newer use Notification.Builder; on older devices the legacy fields are
        // filled, and there the line text only becomes the ticker text.
        if (Build.VERSION.SDK_INT >= 16) {
            // 创建Notification，通知的内容，接收者，通知栏提示语，发送通知的时间
            Notification.Builder builder = new Notification.Builder(context)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon))
                    .setSmallIcon(getSmallIconRes())
                    .setContentText(contentText)
                    .setContentTitle(contentTitle)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis() + delay);
            notification = builder.build();
        } else {
            notification = new Notification(getSmallIconRes(), contentTitle, System.currentTimeMillis() + delay);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = pendingIntent;
            notification.tickerText = contentText;
        }
        // 向系统发送该通知
        notificationManager.notify(notificationId, notification);
    }


    private static boolean isAppForeground(Context context) {
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        // Compares the package of the top activity in the most recent task with this app's
        // package; an empty task list counts as background.
        return runningTaskInfos.size() > 0 && packageName.equals(runningTaskInfos.get(0).topActivity.getPackageName());
    }


    /**
     * 兼容5.0 rom
     */
    private int getSmallIconRes() {

        if (Build.VERSION.SDK_INT >= 21) {
            return R.mipmap.app_icon;
        }

        return R.mipmap.app_icon;
    }
}
