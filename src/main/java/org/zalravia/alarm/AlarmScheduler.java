/*
 * Schedules a time-report broadcast to OnTimeReport at the next selected half-hour slot.
 * selectedItems holds one flag per half hour of the day, and the broadcast carries that selection,
 * the volume and the speech choice. scheduleAlarm and cancelAlarm build their pending intents with
 * the same request code and target class. encodeDays and decodeDays convert the flags to and from
 * a string in which '0' marks a selected slot and '1' an unselected one.
 */
package org.zalravia.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;
import java.util.Date;

import org.zalravia.alarmlady.OnTimeReport;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

public class AlarmScheduler
{
    private static AlarmScheduler instance = new AlarmScheduler();
    /**
     * Fixed request code used by both scheduleAlarm and cancelAlarm.
     */
    private int requestCode = 23;

    public static AlarmScheduler getInstance()
    {
        return instance;
    }

    private AlarmScheduler()
    {
    }

    /**
     * Returns 0 and schedules nothing when no slot is selected; otherwise it returns the trigger
     * time in epoch milliseconds.
     */
    public long scheduleAlarm(Context context, boolean[] selectedItems, float vol, boolean playBySpeech)
    {
        long nextTriggerTime = 0;
        if (!allDaysOff(selectedItems))
        {
            Calendar calendar = computeNextTrigger(selectedItems,
                    context.getResources().getStringArray(R.array.int_time_items));
            nextTriggerTime = calendar.getTimeInMillis();

            Intent intent = new Intent(context, OnTimeReport.class);
            Bundle bundle = new Bundle();
            bundle.putBooleanArray("intTimeSelectedItems", selectedItems);
            bundle.putBoolean("isOnTimeReport", true);
            bundle.putString("android.intent.extra.ringtone.PICKED_URI",
                    "android.resource://org.zalravia.alarmlady/raw/alarm_on_time");
            bundle.putFloat("onTimeReportVol", vol);
            bundle.putBoolean("onTimeReportBySpeech", playBySpeech);
            intent.putExtras(bundle);
            // FLAG_CANCEL_CURRENT drops any earlier pending intent with this code, so the new
            // extras take effect.
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmReporter.setAlarm(context, calendar, pi);
        }
        return nextTriggerTime;
    }

    public void cancelAlarm(Context context)
    {
        Intent intent = new Intent(context, OnTimeReport.class);
        // Uses the same request code and target class as scheduleAlarm.
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pending);
    }

    private boolean allDaysOff(boolean[] selectedItems)
    {
        for (int i = 0; i < selectedItems.length; i++)
        {
            if (selectedItems[i])
            {
                return false;
            }
        }
        return true;
    }

    private Calendar computeNextTrigger(boolean[] selectedItems, String[] items)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Date date = calendar.getTime();
        int currentHour = date.getHours();
        int currentMinute = date.getMinutes();
        // Slot index is hour*2, plus 0 for :00 and 1 for :30, and the search starts one slot after
        // now. At 14:10 this gives 28+1=29 (14:30); at 14:40 it gives 28+2=30 (15:00).
        int position = currentHour * 2;
        if (currentMinute >= 30)
            position += 2;
        else
            position++;
        // Past the last slot the index wraps to 0. At 23:40 the index is 48, which wraps when
        // there are 48 slots.
        if (position >= selectedItems.length)
            position = 0;
        // Needs at least one selected slot, which scheduleAlarm checks first; otherwise this loop
        // would never end.
        while (!selectedItems[position])
        // find selected half hour
        {
            position++;
            if (position >= selectedItems.length)
                position = 0;
        }
        // Maps the index back to a time, so slot 29 gives hour 14 and minute 30.
        int hour = position / 2;
        int minute = position % 2;
        if (minute > 0)
            minute = 30;

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Date calenderDate = calendar.getTime();

        // A slot reached by wrapping lies earlier today, so it is moved to tomorrow. At 23:40 with
        // only slot 2 selected, 01:00 today becomes 01:00 tomorrow.
        if (calenderDate.before(date))
        {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    /**
     * Writes '0' for a selected slot and '1' for one that is not, so {true, false} gives "01".
     */
    public String encodeDays(boolean[] weekDays)
    {
        String encodedWeekDays = "";
        for (int i = 0; i < weekDays.length; i++)
        {
            if (weekDays[i])
            {
                encodedWeekDays += "0";
            }
            else
            {
                encodedWeekDays += "1";
            }
        }
        return encodedWeekDays;
    }

    public boolean[] decodeDays(String encodedWeekDays)
    {
        // Writes into and returns the AppConfig.SELECTED_TIME_ITEMS array itself, so callers share
        // it, and the string must be no longer than that array. Any character other than '1'
        // counts as selected.
        boolean[] weekDays = AppConfig.SELECTED_TIME_ITEMS;
        for (int i = 0; i < encodedWeekDays.length(); i++)
        {
            if (encodedWeekDays.charAt(i) != '1')
            {
                weekDays[i] = true;
            }
            else
            {
                weekDays[i] = false;
            }
        }
        return weekDays;
    }

}
