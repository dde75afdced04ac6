/*
 * Copies each multi-choice toggle into the list's intervalSelected array at the clicked index; the
 * enable and save listeners pass that array to the scheduler.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class TimeSelectionListener implements DialogInterface.OnMultiChoiceClickListener {

  TimeSelectionListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    if (isChecked) {
      alarmList.intervalSelected[which] = true;
    }
    else {
      alarmList.intervalSelected[which] = false;
    }
  }

  private final AlarmList alarmList;
}
