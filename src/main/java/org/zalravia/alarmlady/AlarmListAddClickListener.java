/*
 * Click handler that calls the list's showOnTimeDialog with the clicked view's context.
 */
package org.zalravia.alarmlady;

import android.view.View;

class AlarmListAddClickListener implements View.OnClickListener {
  AlarmListAddClickListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override public void onClick(View v) {
    alarmList.showOnTimeDialog(v.getContext());
  }

  private final AlarmList alarmList;
}
