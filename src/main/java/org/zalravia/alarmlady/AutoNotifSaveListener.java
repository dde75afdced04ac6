/*
 * Applies settingsChecked when the dialog is confirmed. Index 1 is stored as the autoNotifTime
 * preference. Index 0 either sets notificationEnabled and starts the background service, or
 * cancels the notification and clears the flag.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.zalravia.alarm.AlarmReporter;

class AutoNotifSaveListener implements DialogInterface.OnClickListener {
  AutoNotifSaveListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // 把备选项的值存入SharedPreferences
    SharedPreferences prefs =
      alarmList.getSharedPreferences("autoNotifTime", Context.MODE_PRIVATE);
    prefs.edit().putBoolean("autoNotifTime", alarmList.settingsChecked[1]).commit();
    if (alarmList.settingsChecked[0]) {
      alarmList.notificationEnabled = true;
      alarmList.startBackgroundService();
    }
    else {
      AlarmReporter.cancelNotification(alarmList);
      alarmList.notificationEnabled = false;
    }
  }

  private final AlarmList alarmList;
}
