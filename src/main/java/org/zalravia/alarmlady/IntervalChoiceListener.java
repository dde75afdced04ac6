/*
 * Stores the picked repeat interval in setting.intervalMode and rewrites the alarm-mode label,
 * then closes the dialog.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class IntervalChoiceListener implements DialogInterface.OnClickListener {

    final AlarmSetting setting;
    IntervalChoiceListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (0 == whichButton) {
			setting.intervalMode = "无间隔(连续响铃)";
		} else  if (1 == whichButton){
			setting.intervalMode = "每次间隔三十秒钟";
		}else  if (2 == whichButton){
			setting.intervalMode = "每次间隔一分钟";
		}else  if (3 == whichButton){
			setting.intervalMode = "每次间隔三分钟";
		}else if (4 == whichButton){
			setting.intervalMode = "每次间隔五分钟";
		}else if (5 == whichButton){ 
			setting.intervalMode = "每次间隔十分钟";
		}else if (6 == whichButton){ 
			setting.intervalMode = "每次间隔十五分钟";
		}else if (7 == whichButton){ 
			setting.intervalMode = "每次间隔二十分钟";
		}else if (8 == whichButton){ 
			setting.intervalMode = "每次间隔三十分钟";
		}else{
			setting.intervalMode = "每次间隔一分钟";
		}
		
		// With the single-ring mode the interval is stored but not shown.
		if (setting.alarmMode.equals("仅响铃一次")) {
			setting.alarmModeText.setText(setting.alarmMode.toCharArray(), 0, setting.alarmMode.length());
		} else {
			// For example, 响铃三次 with index 2 gives the label 响铃三次每次间隔一分钟.
			final String allModeInfo = new StringBuilder(setting.alarmMode).append(setting.intervalMode).toString();
			setting.alarmModeText.setText(allModeInfo.toCharArray(), 0, allModeInfo.length());
		}
		
		dialog.dismiss();
	}
}
