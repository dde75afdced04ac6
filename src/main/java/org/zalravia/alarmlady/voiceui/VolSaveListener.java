package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.view.View;

import org.zalravia.config.AppConfig;

class VolSaveListener implements View.OnClickListener {
	final VolSettingActivity activity;
	VolSaveListener(VolSettingActivity activity) {
		this.activity = activity;
	}
	/**
	 * Returns the volume after it is set to 0, with resultCodeSaved. The caller receives it
	 * only once the activity finishes.
	 */
	public void onClick(View view) {
		activity.volumeBar.setProgress(0);
		activity.setVolume(0);
		Intent mIntent = new Intent();
		mIntent.putExtra("VolumeValue", activity.volume);
		activity.setResult(AppConfig.resultCodeSaved, mIntent);
	}

}
