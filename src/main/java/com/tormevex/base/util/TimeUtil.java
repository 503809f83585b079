/*
 * Formats and parses times for display: calendar dates, clock strings to seconds and back, and
 * same-day tests in the device's default time zone.
 */
package com.tormevex.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Calendar day of the time, "yyyy-MM-dd". */
    public static String getDate(long millis) {
        // Locale.US keeps the digits ASCII; the default time zone decides the day.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** "hh:mm:ss", "mm:ss" or "ss" (seconds may have a fraction) to whole seconds; empty gives 0. */
    public static int getHourSeconds(String time) {
        if (time == null || time.trim().length() == 0) {
            return 0;
        }
        String[] parts = time.trim().split(":");
        double seconds = 0;
        for (String part : parts) {
            // Each part shifts the total up by a factor of 60: "1:02:03.5" gives (1×60+2)×60+3.5 =
            // 3723.5, cut to 3723; a non-numeric part throws NumberFormatException.
            seconds = seconds * 60 + Double.parseDouble(part.trim());
        }
        return (int) seconds;
    }

    /** Seconds to "mm:ss" (minutes may pass 59). */
    public static String getVideoTimestr(Integer seconds) {
        int s = seconds == null ? 0 : seconds;
        // Minutes are not wrapped into hours, so 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static boolean isTheDay(Date date, Date day) {
        Calendar a = Calendar.getInstance();
        a.setTime(date);
        Calendar b = Calendar.getInstance();
        b.setTime(day);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTheDay(long millis, Date day) {
        return isTheDay(new Date(millis), day);
    }
}
