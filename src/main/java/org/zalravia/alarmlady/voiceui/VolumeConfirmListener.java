/*
 * Closes the volume dialog and returns the activity's current volume under VolumeValue with
 * AppConfig.resultCodeSaved, the pair that VoiceMainTabActivity.onActivityResult looks for.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.view.View;

import org.zalravia.config.AppConfig;

class VolumeConfirmListener implements View.OnClickListener {
    final VolSettingActivity activity;

    VolumeConfirmListener(VolSettingActivity ourActivity) {
    	activity = ourActivity;
    }

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("VolumeValue", activity.volume);
		activity.setResult(AppConfig.resultCodeSaved, intent);
		activity.finish();
	}
}
