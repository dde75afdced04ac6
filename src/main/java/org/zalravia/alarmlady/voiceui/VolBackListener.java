/*
 * Back button handler for the volume screen; finishing returns whatever result was set before.
 */
package org.zalravia.alarmlady.voiceui;

import android.view.View;

class VolBackListener implements View.OnClickListener {
	final VolSettingActivity activity;
	VolBackListener(VolSettingActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.finish();
	}

}
