/*
 * Dialog button listener that does nothing, so choosing this button only closes the dialog.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class NoOpCancelListener implements DialogInterface.OnClickListener {
  NoOpCancelListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
  }

  private final AlarmList alarmList;
}
