/*
 * Two static helpers that build a fresh SimpleDateFormat on every call from a pattern string
 * resource, so no formatter object is shared between calls or threads.
 */
package org.zalravia.alarm;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.zalravia.alarmlady.R;

/**
 * Formats the dates and lengths shown in the ring lists, with the app's own patterns.
 */
public class TimeFormatter
{
    /** A point in time, in the local zone, with R.string.date_pattern_yy_mm_dd_mm_ss. */
    public static String formatDate(Context context, Date date)
    {
        // Uses the device's default locale and time zone.
        return new SimpleDateFormat(context.getString(R.string.date_pattern_yy_mm_dd_mm_ss)).format(date);
    }

    /**
     * A length held as a Date of that many milliseconds, with R.string.date_pattern_mm_ss. Read in
     * UTC, so a zone offset such as +05:30 does not shift the minutes.
     */
    public static String formatDuration(Context context, Date date)
    {
        SimpleDateFormat format = new SimpleDateFormat(context.getString(R.string.date_pattern_mm_ss));
        // Example: 90000 ms formats as 1 minute 30 seconds; in a +05:30 zone without UTC it would
        // come out 30 minutes later.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
