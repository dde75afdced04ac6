/*
 * Opens the single-choice dialog for the alarm mode, with the item matching AlarmSetting.alarmMode
 * preselected. It hands each pick to an AlarmModeChoiceListener, which reaches the activity
 * through this listener's setting field.
 */
package org.zalravia.alarmlady;

import android.app.AlertDialog;
import android.view.View;

class AlarmModeClickListener implements View.OnClickListener {
	
	final AlarmSetting setting;
	
	AlarmModeClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		// An unrecognised mode preselects the last item, not index 0.
		final int modeIndex;
		
		if (setting.alarmMode.equals("仅响铃一次")) {
			modeIndex = 0;
		} else if(setting.alarmMode.equals("响铃三次")) {
			modeIndex = 1;
		} else if (setting.alarmMode.equals("响铃五次")) {
			modeIndex = 2;
		} else {
			modeIndex = 3;
		}
		
		// The item order here must match the indices AlarmModeChoiceListener checks. The negative
		// button has no listener, so it only closes the dialog.
		AlertDialog dialog = new AlertDialog.Builder(setting)
			.setTitle(setting.getString(R.string.SelectAlarmMode))
			.setSingleChoiceItems(new String[] {"仅响铃一次","响铃三次","响铃五次","响铃N次"},modeIndex, new AlarmModeChoiceListener(this))
			.setNegativeButton(setting.getResources().getString(R.string.str_disable), null)
			.show();
	}
}
