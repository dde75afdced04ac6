/*
 * Opens a 24-hour TimePickerDialog on the AlarmSetting owner, seeded with its hour and minute; the
 * picked time comes back through TimeSetListener.
 */
package org.zalravia.alarmlady;

import android.app.TimePickerDialog;
import android.view.View;

class TimePickerClickListener implements View.OnClickListener{
	AlarmSetting owner;	
	TimePickerClickListener(AlarmSetting owner){
		this.owner = owner;
	}
	public void onClick(View v) {
		TimePickerDialog dialog = new TimePickerDialog(owner, new TimeSetListener(this), owner.hour, owner.minute, true);
		//显示一个TimePickerDialog，并传入时间监听器
		dialog.show();
	}
}
