/*
 * Converts between formatted date strings, Date objects and timestamps, compares timestamps and
 * formats durations. timestampToStr, strToTimestamp and isGreaterThan work in seconds, while
 * stringToTimeStamp and isToday work in milliseconds, so callers must match the unit. Each method
 * builds its own SimpleDateFormat or Calendar, and the parse helpers return 0 on a ParseException
 * instead of throwing.
 */
package com.brilenex.cityline.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    public static String timestampToStr(long timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // The seconds value is multiplied by 1000 in long arithmetic, so 86400 becomes 86,400,000
        // ms without int overflow.
        return sdf.format(new Date(timestamp * 1000));
    }

    public static String dateToString(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }


    /**
     * 转换为time
     *
     * @param strTime   2013-02-08 20:12:45
     * @param strFormat yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static long strToTimestamp(String strTime, String strFormat) {
        long nTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        try {
            Date date = sdf.parse(strTime);
            // The parsed milliseconds are divided by 1000, which drops the sub-second part; a
            // string that fails to parse leaves nTime at 0.
            nTime = (date.getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nTime;
    }

    /**
     * 2013-02-08 20:34:23 转换为 time
     */
    public static long strToTimestamp(String strTime) {
        return strToTimestamp(strTime, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 第二个时间戳比第一个大出 minute 分钟以上时返回 true（时间戳单位为秒）
     */
    public static boolean isGreaterThan(long currentTimeStamp, long oldTimeStamp, int minute) {
        // minute * 60L widens to long before the comparison. Example: current 1000, old 1200 and
        // minute 3 give 200 > 180, so true; a difference exactly at the limit returns false.
        if ((oldTimeStamp - currentTimeStamp) > minute * 60L) {
            return true;
        }
        return false;
    }


    public static String formatLongToTimeStr(Long millis) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        // millis.intValue() truncates values above Integer.MAX_VALUE milliseconds, about 24.8 days,
        // before the division.
        second = millis.intValue() / 1000;
        // Example: 3,725,000 ms gives 3725 s, then 62 min 5 s, then 1 h 2 min, returned as "1:2:5"
        // with no padding. Under an hour, 65,000 ms gives "1:05". A null millis throws
        // NullPointerException on unboxing.
        if (second >= 60) {
            minute = second / 60; //取整
            second = second % 60; //取余
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }
        String strtime = "";
        if (hour == 0) {
            strtime = minute + ":" + (second >= 10 ? second : "0" + second);
        } else {
            strtime = hour + ":" + minute + ":" + second;
        }
        return strtime;
    }

    public static long stringToTimeStamp(String dateStr, String pattern) {
        long timeStamp = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        try {
            Date date = sdf.parse(dateStr);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }

    public static long stringToTimeStamp(String dateStr, String pattern, TimeZone timeZone) {
        long timeStamp = 0;
        // Locale.ENGLISH makes month and weekday names parse in English whatever the device locale
        // is. The given zone decides how the string's wall-clock time maps to the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        sdf.setTimeZone(timeZone);

        try {
            Date date = sdf.parse(dateStr);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return timeStamp;
    }
    
    public static boolean isToday(long mills) {
    	Calendar clToday = Calendar.getInstance();
    	Calendar clOtherDay = Calendar.getInstance();
    	clOtherDay.setTimeInMillis(mills);
    	// Compares year and day of year in the default time zone, so "today" means the device's
    	// current calendar day.
    	return clToday.get(Calendar.YEAR) == clOtherDay.get(Calendar.YEAR)
		&& clToday.get(Calendar.DAY_OF_YEAR) == clOtherDay.get(Calendar.DAY_OF_YEAR);
    }

}
