/*
 * Close button handler that finishes the voice main tab activity, just as the back handler does.
 */
package org.zalravia.alarmlady.voiceui;

import android.view.View;

class VoiceMainCloseListener implements View.OnClickListener {
	final VoiceMainTabActivity activity;
	VoiceMainCloseListener(VoiceMainTabActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.finish();
	}

}
