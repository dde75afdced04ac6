/*
 * Mirrors each checkbox toggle of a multi-choice dialog into the list's settingsChecked array at
 * the clicked index. AutoNotifSaveListener later reads indexes 0 and 1.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class AutoNotifChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
  AutoNotifChoiceListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }
  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    if (isChecked) {
      alarmList.settingsChecked[which] = true;
    }
    else {
      alarmList.settingsChecked[which] = false;
    }
  }

  private final AlarmList alarmList;
}
