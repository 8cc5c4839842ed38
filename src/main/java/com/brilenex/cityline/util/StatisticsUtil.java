/*
 * Reports the start and the end of a level to Umeng's UMGameAgent under the key "level" plus the
 * level id, skipping null or empty ids.
 */
package com.brilenex.cityline.util;

import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

public class StatisticsUtil {

    public static void startLevel(String level) {
        // Without braces, this check covers the whole try block, so a null or empty level reports
        // nothing.
        if (!TextUtils.isEmpty(level))
        try {
            // Level "3" is reported as "level3", the same key that generateCSV writes.
            UMGameAgent.startLevel("level" + level);
            Logger.getInstance().info("MobclickAgent", "开始" + level);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void finishedLevel(String level) {
        if (!TextUtils.isEmpty(level))
            try {
                // The finish event uses the same prefixed key as startLevel, so the two calls pair
                // up under one level name.
                UMGameAgent.finishLevel("level" + level);
                Logger.getInstance().info("MobclickAgent", "结束" + level);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }
}
