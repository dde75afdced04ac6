/*
 * Turns the on-time report on: it persists the flag and the encoded interval selection, then
 * schedules the alarm with the stored volume and speech settings. It also saves the returned time,
 * switches the icon to on, restarts the background service when notifications are enabled, and
 * shows a toast.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.zalravia.alarm.AlarmScheduler;
import org.zalravia.config.AppConfig;

class EnableOnTimeReportListener implements DialogInterface.OnClickListener {
  EnableOnTimeReportListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    SharedPreferences prefs = alarmList.getSharedPreferences("Alarm_Pref",
      Context.MODE_PRIVATE);
    prefs.edit().putBoolean("onTimeReport", true).commit();
    // Each edit() is committed separately, so every preference is written by its own synchronous
    // commit.
    prefs.edit().putString("intTimeSelectedItems",
      AlarmScheduler.getInstance().encodeDays(alarmList.intervalSelected)).commit();
    alarmList.onTimeReport = true;
    // Preferences never saved fall back to AppConfig.defaultReportVolume and to speech on (true).
    long timeInMile = AlarmScheduler.getInstance().scheduleAlarm(alarmList, alarmList.intervalSelected,
      prefs.getFloat("onTimeReportVol", AppConfig.defaultReportVolume),
      prefs.getBoolean("onTimeReportBySpeech", true));
    // The value scheduleAlarm returns is stored under onTimeReportTimeInMile.
    prefs.edit().putLong("onTimeReportTimeInMile", timeInMile).commit();
    alarmList.onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_on);
    if (alarmList.notificationEnabled) {
      alarmList.startBackgroundService();
    }
    Toast.makeText(alarmList, R.string.str_ontimereport_open, Toast.LENGTH_SHORT).show();
  }

  private final AlarmList alarmList;
}
