/*
 * Opens the day-mode dialog, with the item matching setting.daysMode preselected, and passes each
 * pick to a DayModeChoiceListener.
 */
package org.zalravia.alarmlady;

import android.app.AlertDialog;
import android.view.View;

import org.zalravia.config.AppConfig;

class DaysClickListener implements View.OnClickListener {

    final AlarmSetting setting;

    DaysClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		final int modeIndex;
		
		
		
		// A null or unrecognised daysMode preselects item 0.
		if (null != setting.daysMode) {
			if (setting.daysMode.equals("每天")) {
				modeIndex = 0;
			} else if (setting.daysMode.equals("周一至周五")) {
				modeIndex = 1;
			} else if (setting.daysMode.equals("手动选择")) {
				modeIndex = 2;
			} else if (setting.daysMode.equals("单次闹钟")) {
				modeIndex = 3;
			} else {
				modeIndex = 0;
			}
		} else {
			modeIndex = 0;
		}
		
		// The item order must match the indices DayModeChoiceListener checks. The cancel button
		// only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(setting)
			.setTitle(setting.getString(R.string.SelectDayMode))
			.setSingleChoiceItems(new String[] {"每天","周一至周五","手动选择","单次闹钟"},modeIndex, new DayModeChoiceListener(this))
			.setNegativeButton(AppConfig.cancelText, null)
			.show();
	}
	
	
}
