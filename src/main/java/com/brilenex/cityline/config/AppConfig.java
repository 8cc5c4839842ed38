package com.brilenex.cityline.config;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.brilenex.cityline.constants.Preferences;

/**
 * App-wide settings: external storage roots to try, the screen size and density, and the Miko
 * flags read from the preferences.
 */
public class AppConfig {

    /**
     * These are fixed paths, each ending in a slash so a name can be appended.
     */
    public static final String[] candidateDirs = {
            "/storage/sdcard1/",
            "/storage/sdcard0/",
            "/mnt/sdcard/",
            "/storage/emulated/0/",
            "/sdcard/"
    };

    public static int screenWidth;
    public static int screenHeight;
    public static float density;

    static {
        // The metrics are read once, when the class loads. Later rotations or size changes do not
        // update these fields.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static boolean hasMikoAppeared() {
        // This is false until the flag has been stored.
        return Preferences.getBoolean("has_miko_appeared", false);
    }
}
