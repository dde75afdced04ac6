/*
 * Works out when each switched-on alarm rings next and tells the user about it. setAlarm hands a
 * PendingIntent to the AlarmManager and reportAlarm toasts the wait. startReporter reads every
 * alarm's preference file, keeps the earliest ring, and posts or removes the single notification
 * under NOTIFICATION_ID. nextRing is the shared time rule behind both the toast and the
 * notification, and it follows the same steps as AlarmList.scheduleAlarm so the shown time matches
 * the scheduled one. speakTime builds a list of SoundPool clip ids through addNumeral and plays
 * them one by one, blocking the thread it runs on.
 */
package org.zalravia.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.zalravia.alarmlady.AlarmList;
import org.zalravia.alarmlady.AlarmSetting;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

/**
 * Sets alarms in the AlarmManager and tells the user about them: a toast when one is switched on,
 * a notification with the next ring, and the spoken time.
 */
public final class AlarmReporter
{
    /** The one next-alarm notification is always posted and removed under this id. */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Channel id used from API 26 on; startReporter creates the channel with low importance on
     * every call, and creating it again under the same id adds no second channel.
     */
    private static final String CHANNEL_ID = "next_alarm";
    /** Pause between two spoken clips, in milliseconds. */
    private static final long SPEAK_GAP = 700;
    /** The same day limit as AlarmList.scheduleAlarm. */
    private static final int MAX_DAYS_AHEAD = 1200;

    /**
     * Wakes the device at the calendar's time and sends pendingIntent; exact from API 19 on.
     */
    public static void setAlarm(Context context, Calendar calendar, PendingIntent pendingIntent)
    {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // setExact only exists from API 19. From 19 on, plain set may be deferred and batched by
        // the system, so the exact call keeps the ring on the minute.
        if (Build.VERSION.SDK_INT >= 19)
        {
            am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
        else
        {
            am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Toasts that the alarm is on and how long until it rings; the wait is rounded up to whole
     * minutes.
     */
    public static void reportAlarm(Context context, int hour, int minute, String daysMode, boolean[] days)
    {
        long now = System.currentTimeMillis();
        // Rounds up to whole minutes: a wait of 3690000 ms gives (3690000 + 59999) / 60000 = 62,
        // and exactly 60000 ms gives 1.
        long minutes = (nextRing(now, hour, minute, daysMode, days) - now + 59999) / 60000;
        // minutes / 60 and minutes % 60 fill the hours and minutes of str_alarm_open, so 62
        // minutes show as 1 and 2.
        String text = context.getString(R.string.str_alarm_open, minutes / 60, minutes % 60);
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the next ring among the started alarms, each found from the time and days its editor
     * saved, or removes the notification when none is on.
     */
    public static void startReporter(Context context)
    {
        // 0 means no started alarm found yet; a real ring time lies after now and is never 0, so
        // the value doubles as "none".
        long next = 0;
        String name = null;
        long now = System.currentTimeMillis();
        for (int i = 1; i <= AppConfig.alarmCount; i++)
        {
            // Alarm 1 reads the file named PREF_NAME and alarm i above 1 reads PREF_NAME + i, the
            // same naming the list test uses for each alarm's file.
            SharedPreferences pref = context.getSharedPreferences(
                    i == 1 ? AlarmSetting.PREF_NAME : AlarmSetting.PREF_NAME + i, Context.MODE_PRIVATE);
            if (!pref.getBoolean("isStarted", false))
            {
                continue;
            }
            // The defaults are those of an alarm never edited: 9:00, days mode 每天, and all seven
            // days '1'.
            long time = nextRing(now, pref.getInt("currhour", 9), pref.getInt("currmm", 0),
                    pref.getString("daysmodeSpinnerStr", "每天"),
                    AlarmSetting.parseDays(pref.getString("daysmodeSpinnerArray", "1111111")));
            // Strict < keeps the lower-numbered alarm when two ring at the same moment; the name
            // is read only for the current winner.
            if (next == 0 || time < next)
            {
                next = time;
                name = pref.getString("alarmNameTextStr", context.getString(R.string.defautDisplay) + i);
            }
        }
        // With no started alarm, any old notification is removed rather than left showing a stale
        // time.
        if (next == 0)
        {
            cancelNotification(context);
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26)
        {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        else
        {
            builder = new Notification.Builder(context);
        }
        // The text uses the device's short date and time style; setWhen(next) puts the same
        // instant in the notification's when field, which the list test reads back.
        String when = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(next));
        Intent open = new Intent(context, AlarmList.class);
        // Tapping opens AlarmList. FLAG_IMMUTABLE is required for PendingIntents from API 31 on,
        // and FLAG_UPDATE_CURRENT refreshes an existing one with request code 0.
        builder.setSmallIcon(R.drawable.clocknotif)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.str_next_alarm_time, name, when))
                .setWhen(next)
                .setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        // build() exists from API 16 and older systems only have getNotification(). Posting under
        // the same id replaces the earlier notification instead of adding one.
        nm.notify(NOTIFICATION_ID, Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification());
    }

    /**
     * The first hour:minute after now on an active day, found as AlarmList.scheduleAlarm finds it:
     * seconds zeroed, a past time moved to tomorrow, then on day by day while the day is inactive.
     */
    private static long nextRing(long now, int hour, int minute, String daysMode, boolean[] days)
    {
        // Example: now 10:15 and alarm 9:00 gives today 9:00:00.000, which is before now, so it
        // moves to tomorrow 9:00; with 周一至周五 and tomorrow a Saturday, two more days bring it to
        // Monday.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Strict <, so a time equal to now stays today.
        if (calendar.getTimeInMillis() < now)
        {
            calendar.add(Calendar.DATE, 1);
        }
        int tryCount = 0;
        // At most MAX_DAYS_AHEAD days are added, so a days array with no active day ends the
        // search 1200 days on instead of looping forever.
        while (++tryCount <= MAX_DAYS_AHEAD && !AlarmList.isDayActive(calendar, daysMode, days))
        {
            calendar.add(Calendar.DATE, 1);
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Removes the notification startReporter posts; cancelling when none is shown has no effect.
     */
    public static void cancelNotification(Context context)
    {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    /**
     * Speaks "now, hour, 点, minute, 分" (or 整 on the hour) in Chinese numerals, one clip every
     * SPEAK_GAP ms, on the calling thread. digits[n] is the numeral n for n 0 to 10. Stops early,
     * with the thread's interrupt flag set again, when a pause is interrupted.
     */
    public static void speakTime(Thread thread, SoundPool soundPool, float vol, int nowSound, int[] digits,
            int hour, int hourSound, int minute, int zeroSound, int justSound, int minuteSound)
    {
        // Example: 9:05 gives nowSound, digits[9], hourSound, zeroSound, digits[5], minuteSound;
        // 13:00 gives nowSound, digits[10], digits[3], hourSound, justSound.
        List<Integer> clips = new ArrayList<Integer>();
        clips.add(nowSound);
        addNumeral(clips, digits, hour);
        clips.add(hourSound);
        if (minute == 0)
        {
            clips.add(justSound);
        }
        else
        {
            // Single-digit minutes 1 to 9 get the zero clip before their digit.
            if (minute < 10)
            {
                clips.add(zeroSound);
            }
            addNumeral(clips, digits, minute);
            clips.add(minuteSound);
        }
        // Each clip gets SPEAK_GAP ms whatever its length, including the last one, because play
        // does not wait for the sound; six clips take about 4.2 s.
        for (int clip : clips)
        {
            soundPool.play(clip, vol, vol, 1, 0, 1f);
            try
            {
                Thread.sleep(SPEAK_GAP);
            }
            catch (InterruptedException e)
            {
                // Thread.sleep clears the interrupt flag when it throws, so it is set again on
                // thread before returning, and the stop stays visible to the caller.
                thread.interrupt();
                return;
            }
        }
    }

    /** 0 to 10 is one clip; 13 is 十 三, 20 is 二 十, 59 is 五 十 九. */
    private static void addNumeral(List<Integer> clips, int[] digits, int n)
    {
        // n from 0 to 99 keeps every index within digits[0..10]; hours 0 to 23 and minutes 0 to 59
        // stay in that range.
        if (n <= 10)
        {
            clips.add(digits[n]);
            return;
        }
        // Tens above one put their digit before the ten clip; 11 to 19 start with the ten clip
        // alone.
        if (n / 10 > 1)
        {
            clips.add(digits[n / 10]);
        }
        clips.add(digits[10]);
        if (n % 10 != 0)
        {
            clips.add(digits[n % 10]);
        }
    }
}
