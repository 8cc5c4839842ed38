package com.brilenex.cityline.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.brilenex.cityline.base.CityLineApp;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.model.SplashImage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Miscellaneous helpers: image choice for the screen, app info, activity state, resource lookup
 * and opening the Ciyo app.
 */
public class ToolUtil {

    /**
     * Returns a new list with the image closest to the screen's aspect ratio first; equal ratios
     * are ordered by how close the width is to the screen width.
     */
    public static List<SplashImage> sortImageByScreen(List<SplashImage> images) {
        // This is width over height. For example, 1080x1920 gives 0.5625.
        final float screenRatio = AppConfig.screenWidth / (float) AppConfig.screenHeight;
        // The input is copied, so the caller's list keeps its order.
        List<SplashImage> sorted = new ArrayList<>(images);
        Collections.sort(sorted, new Comparator<SplashImage>() {
            @Override
            public int compare(SplashImage a, SplashImage b) {
                float ratioA = Math.abs(a.getWidth() / (float) a.getHeight() - screenRatio);
                float ratioB = Math.abs(b.getWidth() / (float) b.getHeight() - screenRatio);
                // Ratios tie only when the floats are exactly equal, as with 720x1280 against
                // 1080x1920.
                if (ratioA != ratioB) {
                    return Float.compare(ratioA, ratioB);
                }
                return Integer.compare(Math.abs(a.getWidth() - AppConfig.screenWidth),
                        Math.abs(b.getWidth() - AppConfig.screenWidth));
            }
        });
        return sorted;
    }

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static String getAppVersionName(Context context) {
        try {
            // This is null when the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The application meta-data string for the key, or null when missing.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists from API level 17.
            return activity.isFinishing() || activity.isDestroyed();
        }
        // A context that is not an Activity is never reported as destroyed.
        return false;
    }

    /**
     * The drawable id for the name in the app package, 0 when there is none.
     */
    public static int getResourceIdByResourceName(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Context context = CityLineApp.getAppContext();
        // getIdentifier returns 0 when no drawable has this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void openCiyoWithTopicId(Context context, int topicId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ciyo://topic?id=" + topicId));
        // This flag is needed when context is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
