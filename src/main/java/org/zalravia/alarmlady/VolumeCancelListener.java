/*
 * Listens for a dialog being cancelled. onCancel has an empty body, so cancelling changes nothing
 * on AlarmSetting.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class VolumeCancelListener implements DialogInterface.OnCancelListener {

    final AlarmSetting setting;

    VolumeCancelListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
    	
    }
}
