/*
 * Snoozes a ringing alarm. It schedules a one-off broadcast to CallAlarm after the alarm's
 * interval, copying the alert's mode, voice, interval, ringtone, name, days, volume and music id
 * into the extras. It then stops playback, shows a toast giving the delay and closes the alert
 * screen.
 */
package org.zalravia.alarmlady;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.zalravia.alarm.AlarmReporter;

import java.util.Calendar;

class SnoozeClickListener implements View.OnClickListener {

    final AlarmAlert alarmAlert;
    SnoozeClickListener(final AlarmAlert alarmAlert) {
        this.alarmAlert = alarmAlert;
    }

    @Override
    public void onClick(final View view) {
        Toast toast;
        final Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The interval is in whole seconds; a zero interval snoozes for 60 seconds instead.
        int interval = (int)(alarmAlert.intervalToMillis(alarmAlert.intervalMode) / 1000L);
        if (interval == 0)
            interval = 60;
        cal.add(Calendar.SECOND, interval);
        final Intent intent = new Intent(alarmAlert, CallAlarm.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("alarmmodeSpinnerStr", alarmAlert.alarmMode); // 按照四种模式闹一次
        // The repeat is always scheduled as a single alarm, whatever the original day mode.
        mBundle.putString("daysmodeSpinnerStr", "单次闹钟"); // 按照每天或者其他的模式
        mBundle.putString("whosvoiceSpinnerStr", alarmAlert.voiceMode); // 你觉得谁的声音好听
        mBundle.putString("intervalModesStr", alarmAlert.intervalMode);
        mBundle.putString("android.intent.extra.ringtone.PICKED_URI", alarmAlert.ringtoneUri); //alarm的ringtone
        mBundle.putString("alarmNameTextStr", alarmAlert.alarmName);
        mBundle.putBooleanArray("daysmodeSpinnerArray", alarmAlert.daysArray); // days
        mBundle.putFloat("vol", alarmAlert.volume);
		mBundle.putInt("musicId", alarmAlert.musicId);
        mBundle.putInt("id", 999);
        intent.putExtras(mBundle);
        // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier matching pending broadcast
        // first, so a second snooze replaces the first instead of adding another.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(alarmAlert, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmReporter.setAlarm(alarmAlert, cal, pendingIntent);
        final String delayText;
        // From 60 seconds up the toast shows whole minutes using integer division. For example,
        // 180 seconds reads as 3 with DelayTime2, while 30 seconds reads as 30 with DelayTime3.
        if (interval >= 60) {
            delayText = new StringBuilder(alarmAlert.getString(R.string.DelayTime1)).append(interval / 60).append(alarmAlert.getString(R.string.DelayTime2)).toString();
        }
        else {
            delayText = new StringBuilder(alarmAlert.getString(R.string.DelayTime1)).append(interval).append(alarmAlert.getString(R.string.DelayTime3)).toString();
        }

        // Both players are checked for null, because either may be unset when the alert is
        // snoozed.
        if(alarmAlert.player != null) {
            alarmAlert.player.stop();
        }

        if(alarmAlert.mediaPlayer != null)
        {
            alarmAlert.mediaPlayer.release();
        }

        alarmAlert.keyguardDisabled = false;

        toast = Toast.makeText(alarmAlert, delayText, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The icon is inserted at index 0 of the toast's layout, so it appears ahead of the
        // message. A toast without a view of its own (Android 11 on) shows the text alone.
        final LinearLayout toastView = (LinearLayout) toast.getView();
        if (toastView != null) {
            final ImageView imageCodeProject = new ImageView(alarmAlert.getApplicationContext());
            imageCodeProject.setImageResource(R.drawable.icon);
            toastView.addView(imageCodeProject, 0);
        }

        toast.show();
        alarmAlert.finish();
    }
}
