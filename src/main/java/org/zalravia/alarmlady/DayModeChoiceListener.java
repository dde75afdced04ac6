/*
 * Applies a pick from the day-mode dialog. Items 0, 1 and 3 set daysMode and its label directly.
 * Item 2 opens the manual day dialog, whose confirm step sets daysMode and the label.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class DayModeChoiceListener implements
        DialogInterface.OnClickListener {

    final DaysClickListener owner;

    DayModeChoiceListener(final DaysClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (0 == whichButton) {
			owner.setting.daysMode = "每天";
		} else if (1 == whichButton) {
			owner.setting.daysMode = "周一至周五";
		} else if(3 == whichButton){
			owner.setting.daysMode = "单次闹钟";
		} else {
			owner.setting.showDayDialog();
		}
		
		// For item 2, daysMode still holds the earlier mode here, so the label shows that mode
		// until the day dialog is confirmed.
		if (!owner.setting.daysMode.equals("手动选择")) {
			owner.setting.daysModeText.setText(owner.setting.daysMode.toCharArray(), 0, owner.setting.daysMode.length());
		}
		dialog.dismiss();
	}
}
