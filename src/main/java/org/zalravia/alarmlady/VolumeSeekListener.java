/*
 * Copies the seek bar's position into setting.volume as a fraction, only once the user lets go.
 */
package org.zalravia.alarmlady;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final AlarmSetting setting;
    VolumeSeekListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
    }
    
    public void onStartTrackingTouch(SeekBar seekBar){
    }
    
    public void onStopTrackingTouch(SeekBar seekBar){
        // For example, progress 30 with a max of 100 gives 0.3.
        setting.volume = (float) seekBar.getProgress() / (float) seekBar.getMax();
    }
}
