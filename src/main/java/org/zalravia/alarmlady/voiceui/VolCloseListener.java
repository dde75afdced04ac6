/*
 * Close handler for the volume screen; it only finishes, keeping any result already set.
 */
package org.zalravia.alarmlady.voiceui;

import android.view.View;

class VolCloseListener implements View.OnClickListener {
	final VolSettingActivity activity;
	VolCloseListener(VolSettingActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.finish();
	}

}
