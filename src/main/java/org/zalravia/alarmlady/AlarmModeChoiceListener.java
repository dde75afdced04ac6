/*
 * Turns a pick in the alarm-mode dialog into AlarmSetting.alarmMode, using the item order built in
 * AlarmModeClickListener. The single-ring mode goes straight to the label. Any repeating mode
 * opens the interval dialog instead, and the label is left for that dialog's handling.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class AlarmModeChoiceListener implements
        DialogInterface.OnClickListener {

    final AlarmModeClickListener owner;
    AlarmModeChoiceListener(final AlarmModeClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        if (3 == whichButton) {
            owner.setting.alarmMode = "响铃N次";
        }else if (0 == whichButton) {
            owner.setting.alarmMode = "仅响铃一次";
        }else if (1 == whichButton) {
            owner.setting.alarmMode = "响铃三次";
        }else {
            owner.setting.alarmMode = "响铃五次";
        }

        if (owner.setting.alarmMode.equals("仅响铃一次")) {
            owner.setting.alarmModeText.setText(owner.setting.alarmMode.toCharArray(), 0, owner.setting.alarmMode.length());
        } else {
            owner.setting.showIntervalDialog();
        }

        dialog.dismiss();
    }
}
