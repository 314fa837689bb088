/*
 * Reformats a server timestamp by parsing it with a 'T'-separated pattern and printing it with a
 * space. Both formats use the default time zone, so the clock time is not shifted.
 */
package cn.cysalio.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtil {

    /**
     * Shows the server's ISO-8601 time, for example "2026-12-15T23:40:05", as
     * "2026-12-15 23:40:05". Any other text is shown as it is.
     */
    public static String formatTime(String time) {
        try {
            // Fresh formats are built on each call because SimpleDateFormat is not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }
}
