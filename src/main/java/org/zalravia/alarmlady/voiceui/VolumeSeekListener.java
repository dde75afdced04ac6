/*
 * Applies the volume only when a drag on the seek bar ends; progress changes during the drag are
 * ignored.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.widget.SeekBar;

import org.zalravia.config.AppConfig;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    final VolSettingActivity activity;

    VolumeSeekListener(VolSettingActivity ourActivity) {
    	activity = ourActivity;
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Example: progress 3 of max 10 gives 0.3; the float cast avoids integer division, which
		// would give 0.
		float volume = seekBar.getProgress() / (float) seekBar.getMax();
		activity.setVolume(volume);
		
		// The result is set on each release, so the activity already carries the latest volume if
		// it closes without the confirm icon.
		Intent intent = new Intent();
		intent.putExtra("VolumeValue", activity.volume);
		activity.setResult(AppConfig.resultCodeSaved, intent);
	}

}
