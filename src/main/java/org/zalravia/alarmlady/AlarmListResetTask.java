/*
 * Timer task that, when run, clears the static exitPending and exitScheduled flags that all
 * AlarmList instances share.
 */
package org.zalravia.alarmlady;

import java.util.TimerTask;

class AlarmListResetTask extends TimerTask {
  AlarmListResetTask(AlarmList alarmList) {
    this.alarmList = alarmList;
  }
  @Override public void run() {
    AlarmList.exitPending = false;
    AlarmList.exitScheduled = false;
  }

  private final AlarmList alarmList;
}
