/*
 * Builds and shows the on-time report settings dialog. It inflates the layout, stores the seek bar
 * and checkbox in the list's fields, and wires the mute image, the seek bar and the OK and cancel
 * buttons. Each listener it creates holds this object and reaches the list through its alarmList
 * field.
 */
package org.zalravia.alarmlady;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

class OnTimeReportSettingsDialogListener implements DialogInterface.OnClickListener {
  OnTimeReportSettingsDialogListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LayoutInflater inflater = alarmList.getLayoutInflater();
    View settingsDialog = inflater.inflate(R.layout.alarm_ontime_report_setting,
        (ViewGroup) alarmList.findViewById(R.id.alarm_ontime_setting_layout));
    // These views are kept on the list, not as locals, because SaveSettingsListener and the volume
    // listeners read them after this method returns.
    alarmList.volumeBar = (SeekBar) settingsDialog.findViewById(R.id.seekBarOnTimeReportVolSetting);
    alarmList.checkBox = (CheckBox) settingsDialog.findViewById(R.id.ontime_report_check_box);
    // 给Mute ImageView设置控制效果
    ImageView muteIV =
        (ImageView) settingsDialog.findViewById(R.id.onTimeReportVolSettingMuteIV);
    muteIV.setOnClickListener(new VolumeMuteClickListener(this));
    // A maximum of 100 makes progress a percentage: a volume of 0.5 shows as 50, and
    // SaveSettingsListener divides by this maximum to get 0.5 back.
    alarmList.volumeBar.setMax(100);
    alarmList.volumeBar.setProgress((int) (alarmList.onTimeReportVolume * 100));
    alarmList.volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));
    // The checkbox is the inverse of onTimeReportBySpeech: checked means speech is off.
    alarmList.checkBox.setChecked(!(alarmList.onTimeReportBySpeech));
    AlertDialog settingDialog = new AlertDialog.Builder(alarmList)
        .setTitle(alarmList.getString(R.string.setting)).setView(settingsDialog)
        .setPositiveButton(alarmList.getString(R.string.OK), new SaveSettingsListener(this))
        .setNegativeButton(alarmList.getString(R.string.KO), new CancelSettingsListener(this))
        .show();
  }

  /**
   * Package-private so that the save, cancel, mute and seek listeners can reach the list.
   */
  final AlarmList alarmList;
}
