/*
 * noEmpty is true only for a non-null string of length one or more; getResourceString reads
 * through the application context.
 */
package com.brilenex.cityline.util;

import com.brilenex.cityline.base.CityLineApp;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean noEmpty(String text) {
        return text != null && text.length() > 0;
    }

    public static String getResourceString(int resId) {
        return CityLineApp.getAppContext().getString(resId);
    }
}
