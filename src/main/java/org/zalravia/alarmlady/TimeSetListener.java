/*
 * Reads the picker's current hour and minute rather than the callback arguments and stores them in
 * the AlarmSetting reached through the click listener. It then shows formatAlarmTime's text in
 * alarmTimeText.
 */
package org.zalravia.alarmlady;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class TimeSetListener implements TimePickerDialog.OnTimeSetListener{
	TimePickerClickListener owner;
	TimeSetListener(TimePickerClickListener owner){
		this.owner = owner;
	}
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		owner.owner.hour = view.getCurrentHour();
		owner.owner.minute = view.getCurrentMinute();
			/*设置新的闹铃时间*/
			String time = owner.owner.formatAlarmTime();
			owner.owner.alarmTimeText.setText(time.toCharArray(), 0, time.length());
	}	
};
