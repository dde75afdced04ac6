/*
 * Mute button of the settings dialog: it moves the volume bar to 0 and gives one short vibration.
 */
package org.zalravia.alarmlady;

import android.app.Service;
import android.os.Vibrator;
import android.view.View;

class VolumeMuteClickListener implements View.OnClickListener {
  VolumeMuteClickListener(OnTimeReportSettingsDialogListener settingsDialogListener) {
    this.settingsDialogListener = settingsDialogListener;
  }

  @Override public void onClick(View v) {
    settingsDialogListener.alarmList.volumeBar.setProgress(0);
    Vibrator vb =
      (Vibrator) settingsDialogListener.alarmList.getSystemService(Service.VIBRATOR_SERVICE);
    // Pattern {0, 200} means no delay, then 200 ms of vibration; repeat -1 plays it only once.
    long[] pattern = {0, 200};
    vb.vibrate(pattern, -1);
  }

  private final OnTimeReportSettingsDialogListener settingsDialogListener;
}
