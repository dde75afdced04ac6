/*
 * Commits the day dialog's ticks to setting.daysSelected. It then switches daysMode to manual
 * selection and sets a label built by daysText().
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class DayConfirmListener implements DialogInterface.OnClickListener {

    final AlarmSetting setting;
    DayConfirmListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		
		// Kept so the old selection can be put back when nothing is ticked.
		final boolean[] previous = setting.daysSelected;
		// A clone, so later ticks in the dialog array do not change the committed selection.
		setting.daysSelected = setting.daysDialogSelection.clone();
		
		if (setting.daysSelected == null || setting.daysSelected.length == 0) {
			return;
		}
		
		boolean allFalse = true;
		for (int i = 0; i < setting.daysSelected.length; i++) {
			if (setting.daysSelected[i]) {
				allFalse = false;
				break;
			}
		}
		// With no day ticked, daysSelected, daysMode and its label stay as they were.
		if (!allFalse) {
			setting.daysMode = "手动选择";
			setting.daysModeText.setText(setting.daysText().toCharArray(), 0, setting.daysText().length());
		} else {
			setting.daysSelected = previous;
		}
	}
}
