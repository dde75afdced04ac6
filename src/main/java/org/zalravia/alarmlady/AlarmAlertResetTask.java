/*
 * Timer task that, when run, clears the static backPressed and backHintShown flags that all
 * AlarmAlert instances share.
 */
package org.zalravia.alarmlady;

import java.util.TimerTask;

class AlarmAlertResetTask extends TimerTask {
  AlarmAlertResetTask(AlarmAlert alert) {
    alarmAlert = alert;
  }

  @Override public void run() {
    AlarmAlert.backPressed = false;
    AlarmAlert.backHintShown = false;
  }

  private final AlarmAlert alarmAlert;
}
