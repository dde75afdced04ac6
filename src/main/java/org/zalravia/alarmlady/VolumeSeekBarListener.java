/*
 * Gives one 200 ms vibration when the user releases the settings volume bar at 0. Progress changes
 * and touch starts do nothing.
 */
package org.zalravia.alarmlady;

import android.app.Service;
import android.os.Vibrator;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
  VolumeSeekBarListener(OnTimeReportSettingsDialogListener settingsDialogListener) {
    this.settingsDialogListener = settingsDialogListener;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
    // The check runs only on release, so dragging through 0 without stopping there does not
    // vibrate.
    if (seekBar.getProgress() == 0) {
      Vibrator vb =
        (Vibrator) settingsDialogListener.alarmList.getSystemService(Service.VIBRATOR_SERVICE);
      long[] pattern = {0, 200};
      vb.vibrate(pattern, -1);
    }
  }

  private final OnTimeReportSettingsDialogListener settingsDialogListener;
}
