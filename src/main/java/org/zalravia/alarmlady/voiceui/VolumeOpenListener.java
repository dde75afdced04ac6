/*
 * Opens the volume setting screen with the current volume as the float extra VolumeValue. It
 * starts the screen for a result with request code 191, so the reply reaches the tab activity's
 * onActivityResult under that code.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VolumeOpenListener implements View.OnClickListener {
	final VoiceMainTabActivity activity;
	VolumeOpenListener(VoiceMainTabActivity activity) {
		this.activity = activity;
	}
	public void onClick(View view) {
		final Intent mIntent = new Intent(view.getContext(), VolSettingActivity.class);
		Bundle b = new Bundle();
		b.putFloat("VolumeValue", activity.volume);
		mIntent.putExtras(b);
		activity.startActivityForResult(mIntent, 191);
	}

}
