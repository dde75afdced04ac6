/*
 * Forwards every message this handler receives to the alert's onHomePressed callback, whatever the
 * message's what or payload.
 */
package org.zalravia.alarmlady;

import android.os.Handler;
import android.os.Message;

class AlarmAlertHandler extends Handler {

  AlarmAlertHandler(AlarmAlert alert) {
    alarmAlert = alert;
  }

  @Override
  public void handleMessage(Message msg) {
    alarmAlert.onHomePressed();
  }

  private final AlarmAlert alarmAlert;
}
