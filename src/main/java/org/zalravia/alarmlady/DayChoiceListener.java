/*
 * Copies each tick in the multi-choice day dialog into setting.daysDialogSelection at that item's
 * index. daysSelected is left alone until DayConfirmListener copies the array.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final AlarmSetting setting;

    DayChoiceListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			setting.daysDialogSelection[which] = true;
		} else {
			setting.daysDialogSelection[which] = false;
		}
	}
}
