/*
 * Dismisses the current alarm by forwarding any click on the bound view to its AlarmAlert.
 */
package org.zalravia.alarmlady;

import android.view.View;

class AlarmAlertClickListener implements View.OnClickListener {

	final AlarmAlert alarmAlert;
	
	AlarmAlertClickListener(AlarmAlert mAlert){
		alarmAlert = mAlert;
	}
	@Override
	public void onClick(View v) {
		alarmAlert.dismissAlarm();
		
	}

}
