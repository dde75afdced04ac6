/*
 * Back button handler that closes the voice main tab screen by finishing its activity.
 */
package org.zalravia.alarmlady.voiceui;

import android.view.View;

class VoiceMainBackListener implements View.OnClickListener {
	final VoiceMainTabActivity activity;
	VoiceMainBackListener(VoiceMainTabActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		activity.finish();
	}

}
