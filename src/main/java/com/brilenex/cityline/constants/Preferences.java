package com.brilenex.cityline.constants;

import android.content.SharedPreferences;

import com.brilenex.cityline.base.CityLineApp;

/**
 * Static access to the app's SharedPreferences.
 */
public class Preferences {

    private static SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return CityLineApp.getAppContext().getSharedPreferences("cityline", 0);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk asynchronously, but the new value can be read back at once.
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Reads any stored number as a long, so a value written with putInt is found too.
     */
    public static long getLong(String key, long def) {
        Object value = getPrefs().getAll().get(key);
        // A stored string or boolean, like a missing key, yields def.
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public static void putInt(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }
}
