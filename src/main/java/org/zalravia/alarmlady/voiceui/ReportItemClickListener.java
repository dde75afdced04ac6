/*
 * Handles taps on the time-report list. It takes the row title and the volume from the parent tab
 * activity, and at zero volume it only warns and vibrates. Tapping an idle row stops any preview
 * and plays the report sound through a shared AlarmSoundPlayer. It also marks that row as playing,
 * resets the previously playing row and gives the row's choose button a ReportPlayClickListener.
 * Tapping the playing row stops it.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.media.AudioManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.zalravia.alarmlady.AlarmSoundPlayer;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
	final TabTimeReportActivity activity;
	ReportItemClickListener(TabTimeReportActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TrackHolder holder = (TrackHolder)view.getTag();
		activity.ringName = (String) holder.titleView.getText();
		VoiceMainTabActivity parentab = (VoiceMainTabActivity) activity.getParent();
		activity.volume = parentab.getVolume();
		// At zero volume the warning toast is shown twice and the device vibrates once. The
		// pattern waits 0 ms and then vibrates 200 ms, and the repeat index -1 means no repeat.
		if (parentab.getVolume() == 0) {
			Toast.makeText(activity, R.string.volIsZero, Toast.LENGTH_SHORT).show();
			Toast.makeText(activity, R.string.volIsZero, Toast.LENGTH_SHORT).show();
			Vibrator mVibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE); 
			long[] pattern = {0,200};
			mVibrator.vibrate(pattern, -1);
		}
		else if (holder.chooseButton.getVisibility() == View.INVISIBLE ) {
			// The player is created on first use and then reused; the current sound is stopped
			// before a new one starts.
			if (activity.reportPlayer!= null) {
				activity.reportPlayer.stop();
			} else {
				activity.reportPlayer = new AlarmSoundPlayer();
			}
			activity.reportHolder = holder;
			// The alarm stream's level before the preview, which the player restores when stopped.
			AppConfig.streamVolume = ((AudioManager) view.getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_ALARM);
			// The boolean argument is true only for the row titled 语音报时; the other row plays with
			// false.
			if (activity.ringName.equals("语音报时"))
			{
				activity.mediaPlayer = activity.reportPlayer.playSoundAlarm(view.getContext(),
						1, 0L, true, activity.volume);
			}
			else {
				activity.mediaPlayer = activity.reportPlayer.playSoundAlarm(view.getContext(),
						1, 0L, false, activity.volume);
			}
			if (activity.currentHolder != null) {
				activity.currentHolder.playIcon.setBackgroundResource(R.drawable.music);
				activity.currentHolder.chooseButton.setVisibility(View.INVISIBLE);
			}
			activity.currentHolder = holder;
			holder.playIcon.setBackgroundResource(R.drawable.music_stop);
			holder.chooseButton.setVisibility(View.VISIBLE);
			holder.chooseButton.setOnClickListener(new ReportPlayClickListener(this));
		}
		else {
			holder.playIcon.setBackgroundResource(R.drawable.music);
			holder.chooseButton.setVisibility(View.INVISIBLE);
			activity.reportPlayer.stop();
		}
		
	}

}
