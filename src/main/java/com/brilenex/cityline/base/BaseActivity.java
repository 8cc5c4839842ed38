package com.brilenex.cityline.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;
import com.brilenex.cityline.R;
import com.brilenex.cityline.manager.MusicPlayer;
import com.brilenex.cityline.util.Logger;
import com.brilenex.cityline.widget.TitleBar;

import java.util.List;

/**
 * BaseActivity handles common activity behaviors such as title bar setup,
 * analytics tracking, and background detection.
 */
public class BaseActivity extends Activity {
    /** Tracks whether the app was backgrounded */
    protected boolean reopenOnResume = false;

    protected TitleBar titleBar;

    private TitleBar.TitleBarListener titleBarListener = new BaseTitleBarListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.getInstance().info("activityName", this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMGameAgent.onResume(this);
        MusicPlayer.INSTANCE.resumeIfPaused();
        // The flag is set in onStop when another package's activity was on top, so this runs once
        // per return from the background and then resets.
        if (reopenOnResume) {
            onAppForegrounded();
            reopenOnResume = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMGameAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The check runs in onStop, when the next activity is already on top; if it belongs to
        // another package the app counts as backgrounded.
        if (isAppInBackground()) {
            reopenOnResume = true;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Overriding setContentView wires the title bar in every subclass that has a view with id
        // title_bar_view; layouts without one leave titleBar null.
        super.setContentView(layoutResID);
        initTitleBar();
    }

    /**
     * Finds the title bar in the layout and attaches the click listeners.
     */
    private void initTitleBar() {
        // A title bar already found is kept, so a second setContentView call does not look it up
        // again.
        if (titleBar == null) {
            titleBar = (TitleBar) findViewById(R.id.title_bar_view);
        }
        if (titleBar != null) {
            titleBar.setOnClickListener(new TitleBarClickAdapter(this));
            titleBar.setTitleBarListener(titleBarListener);
        }
    }

    /**
     * This method will be invoked when an app in the background has come back to the foreground.
     */
    protected void onAppForegrounded() {
        clearNotifications();
    }

    protected void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Override these methods if you want to handle title bar interactions.
     * Note that if your activity handles the back button, you can override finishActivity().
     */
    public void onTitleBarRightClick() {}
    public void onTitleBarDoubleClick() {}
    public void onTitleBarClick() {}

    @Override
    public void setTitle(int resId) {
        // A zero resource id is ignored, so the current title stays.
        if (titleBar != null && resId != 0) {
            titleBar.setTitle(resId);
        }
    }

    public void setTitleText(String title) {
        // Null or empty text is ignored, so the current title stays.
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitleText(title);
        }
    }

    public void setTitleBarMode(int mode) {
        if (titleBar != null) {
            titleBar.setTitleBarMode(mode);
        }
    }

    /**
     * Set the background for the title bar.
     */
    public void setTitleBarBackground(int bg) {
        if (titleBar != null) {
            titleBar.setTitleBarBackground(bg);
        }
    }

    /**
     * Determines if the app is in background.
     */
    private boolean isAppInBackground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is asked for; if the list is empty the app is treated as foreground.
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        if (!taskInfo.isEmpty()) {
            ActivityManager.RunningTaskInfo topTaskInfo = taskInfo.get(0);
            String packageName = topTaskInfo.topActivity.getPackageName();
            return !packageName.equals(getPackageName());
        }
        return false;
    }
}
