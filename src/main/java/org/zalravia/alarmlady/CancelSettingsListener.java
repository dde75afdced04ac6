/*
 * On the settings dialog's cancel button, saves nothing and reopens the on-time dialog, passing
 * the list activity as the context.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class CancelSettingsListener implements DialogInterface.OnClickListener {
  CancelSettingsListener(OnTimeReportSettingsDialogListener settingsDialogListener) {
    this.settingsDialogListener = settingsDialogListener;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    settingsDialogListener.alarmList.showOnTimeDialog(settingsDialogListener.alarmList);
  }

  private final OnTimeReportSettingsDialogListener settingsDialogListener;
}
