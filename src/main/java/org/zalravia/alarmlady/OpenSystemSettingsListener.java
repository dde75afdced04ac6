/*
 * On click, starts the device's main Settings screen with ACTION_SETTINGS from the list activity.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenSystemSettingsListener implements DialogInterface.OnClickListener {
  OpenSystemSettingsListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    Intent tuneIntent = new Intent(Settings.ACTION_SETTINGS);
    alarmList.startActivity(tuneIntent);
  }

  private final AlarmList alarmList;
}
