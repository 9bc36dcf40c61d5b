/*
 * Gives the current time in milliseconds under two names, and formats an epoch millisecond value
 * as local date-time text.
 */
package cn.sybedor.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long currentTimeMillis() {
        return now();
    }

    public static String format(long time) {
        // A new formatter is made on each call and uses the default time zone. Locale.US keeps the
        // digits ASCII in the yyyy-MM-dd HH:mm:ss pattern.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
