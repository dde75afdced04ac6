/*
 * Saves the settings dialog on OK. It turns the seek bar into a volume from 0 to 1 and inverts the
 * checkbox into the speech flag. If the report is on, it reschedules the alarm with these values;
 * it then reopens the on-time dialog and persists both values.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import org.zalravia.alarm.AlarmScheduler;

class SaveSettingsListener implements DialogInterface.OnClickListener {
  SaveSettingsListener(OnTimeReportSettingsDialogListener settingsDialogListener) {
    this.settingsDialogListener = settingsDialogListener;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // Example: progress 50 of a maximum of 100 gives 0.5. The dialog listener sets the maximum to
    // 100, so the divisor is not zero.
    settingsDialogListener.alarmList.onTimeReportVolume =
      (float) settingsDialogListener.alarmList.volumeBar.getProgress()
      / (float) settingsDialogListener.alarmList.volumeBar.getMax();

    settingsDialogListener.alarmList.onTimeReportBySpeech =
      !(settingsDialogListener.alarmList.checkBox.isChecked());
    SharedPreferences prefs =
      settingsDialogListener.alarmList.getSharedPreferences("Alarm_Pref",
          Context.MODE_PRIVATE);
    // A report that is off is not scheduled by a settings change; only the in-memory values and
    // preferences update.
    if (settingsDialogListener.alarmList.onTimeReport) {
      AlarmScheduler.getInstance().scheduleAlarm(settingsDialogListener.alarmList,
          settingsDialogListener.alarmList.intervalSelected,
          settingsDialogListener.alarmList.onTimeReportVolume,
          settingsDialogListener.alarmList.onTimeReportBySpeech);
    }

    // The on-time dialog reopens first; both preference commits then follow on the same thread.
    settingsDialogListener.alarmList.showOnTimeDialog(settingsDialogListener.alarmList);
    prefs.edit().putBoolean("onTimeReportBySpeech",
        settingsDialogListener.alarmList.onTimeReportBySpeech).commit();
    prefs.edit().putFloat("onTimeReportVol",
        settingsDialogListener.alarmList.onTimeReportVolume).commit();
  }

  private final OnTimeReportSettingsDialogListener settingsDialogListener;
}
