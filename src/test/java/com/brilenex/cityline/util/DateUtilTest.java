/*
 * Checks DateUtil's conversions between date strings and timestamps, its minute-gap and same-day
 * tests, and its duration formatting.
 */
package com.brilenex.cityline.util;

import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
import static com.brilenex.cityline.util.DateUtil.*;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    @Test
    public void conversions() {
        // strToTimestamp works in seconds, as the next check shows: stringToTimeStamp on the same
        // text and pattern returns 1000 times as much, in milliseconds. Both use the default zone,
        // so the round trip holds in any zone.
        long s = strToTimestamp("2013-02-08 20:12:45");
        assertEquals("2013-02-08 20:12:45", timestampToStr(s, "yyyy-MM-dd HH:mm:ss"));
        assertEquals(s * 1000, stringToTimeStamp("2013-02-08 20:12:45", "yyyy-MM-dd HH:mm:ss"));
        // With GMT given explicitly, the result is the fixed value 1360354365000 ms whatever the
        // JVM's zone.
        assertEquals(1360354365000L, stringToTimeStamp("08 Feb 2013 20:12:45", "dd MMM yyyy HH:mm:ss", TimeZone.getTimeZone("GMT")));
    }

    @Test
    public void minuteAndDayChecks() {
        // The arguments act as seconds: 701 - 100 = 601 exceeds 10 minutes (600), while 700 - 100
        // = 600 does not. The reversed pair is false, so the gap is signed, not absolute.
        assertTrue(isGreaterThan(100, 701, 10));
        assertFalse(isGreaterThan(100, 700, 10));
        assertFalse(isGreaterThan(701, 100, 10));
        long now = new Date().getTime();
        assertTrue(isToday(now));
        assertFalse(isToday(now - 2 * 86400000L));
    }

    @Test
    public void durations() {
        // Under an hour the output is m:ss with padded seconds, so 65000 ms gives 1:05. From an
        // hour up it is h:m:s without padding: 3725000 ms is 1 h 2 min 5 s, giving 1:2:5.
        assertEquals("1:05", formatLongToTimeStr(65000L));
        assertEquals("1:00", formatLongToTimeStr(60000L));
        assertEquals("1:2:5", formatLongToTimeStr(3725000L));
    }
}
