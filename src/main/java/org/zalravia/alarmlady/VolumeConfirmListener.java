/*
 * Handles a dialog button press. The body is empty, so the press changes nothing on AlarmSetting.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class VolumeConfirmListener implements DialogInterface.OnClickListener{

    final AlarmSetting setting;

    VolumeConfirmListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {           
	}
}
