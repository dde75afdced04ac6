/*
 * Opens the alarm-name dialog with four fixed choices, with the one equal to setting.alarmName
 * preselected. It passes each pick to a NameModeChoiceListener, which reaches the activity through
 * this listener's setting field.
 */
package org.zalravia.alarmlady;

import android.app.AlertDialog;
import android.view.View;

import org.zalravia.config.AppConfig;

class NameClickListener implements View.OnClickListener {

    final AlarmSetting setting;
    NameClickListener(final AlarmSetting setting) {
        super();
        this.setting = setting;
    }

    @Override
    public void onClick(View v) {
        final int nameIndex;

        if (setting.alarmName.equals("常用叫醒")) {
            nameIndex = 0;
        } else if (setting.alarmName.equals("特殊叫醒")) {
            nameIndex = 1;
        } else if (setting.alarmName.equals("开会提醒")) {
            nameIndex = 2;
        } else if (setting.alarmName.equals("手动输入")) {
            nameIndex = 3;
        } else {
            // Any name outside the four choices preselects item 0.
            nameIndex = 0;
        }

        // The cancel button has no listener and only closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(setting)
            .setTitle(setting.getString(R.string.SelectAlarmNameMode))
            .setSingleChoiceItems(new String[] {"常用叫醒","特殊叫醒","开会提醒","手动输入"},nameIndex, new NameModeChoiceListener(this))
            .setNegativeButton(AppConfig.cancelText, null)
            .show();
    }
}
