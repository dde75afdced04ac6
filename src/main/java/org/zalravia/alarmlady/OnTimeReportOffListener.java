/*
 * Turns the on-time report off. It stores false under onTimeReport, clears the list's flag,
 * cancels the scheduled alarm, shows the off icon, restarts the background service when
 * notifications are enabled, and shows a toast.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import org.zalravia.alarm.AlarmScheduler;

class OnTimeReportOffListener implements DialogInterface.OnClickListener {
  OnTimeReportOffListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    SharedPreferences prefs =
        alarmList.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);
    prefs.edit().putBoolean("onTimeReport", false).commit();
    alarmList.onTimeReport = false;
    // Only the flag changes in preferences; the stored interval selection and time are left as
    // they were.
    AlarmScheduler.getInstance().cancelAlarm(alarmList);
    alarmList.onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_off);
    if (alarmList.notificationEnabled) {
      alarmList.startBackgroundService();
    }
    Toast.makeText(alarmList, R.string.str_ontimereport_close, Toast.LENGTH_SHORT).show();
  }

  private final AlarmList alarmList;
}
