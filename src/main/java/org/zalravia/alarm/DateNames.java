/*
 * Turns a Date into a file name. It formats the date with the app's timestamp pattern in
 * Locale.US, so the digits stay ASCII on any device, then replaces each character a file name
 * can't hold with '-'.
 */
package org.zalravia.alarm;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.zalravia.alarmlady.R;

/**
 * Names new files after the time they were made.
 */
public class DateNames
{
    /**
     * The date in R.string.date_pattern_yy_mm_dd_mm_ss with ASCII digits, every character a file
     * name cannot hold (path separators, ':', '*', '?', quotes, '<', '>', '|', spaces) made '-'.
     */
    public static String timestampName(Context context, Date date)
    {
        String text = new SimpleDateFormat(context.getString(R.string.date_pattern_yy_mm_dd_mm_ss), Locale.US)
                .format(date);
        // Example: a time part 12:30:05 becomes 12-30-05; \s also catches spaces and tabs.
        return text.replaceAll("[\\\\/:*?\"<>|\\s]", "-");
    }
}
