/*
 * Opens the voice chooser on the AlarmSetting screen when the view is tapped.
 */
package org.zalravia.alarmlady;

import android.view.View;

class VoiceClickListener implements View.OnClickListener {
    final AlarmSetting setting;

    VoiceClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		setting.openVoiceChooser();
	}
}
