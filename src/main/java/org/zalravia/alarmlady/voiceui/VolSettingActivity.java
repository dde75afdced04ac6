/*
 * Volume dialog: a seek bar of 0 to 10 steps edits a volume from 0.0 to 1.0. onCreate reads the
 * starting volume from the intent's VolumeValue extra. Each released drag calls setVolume, which
 * applies the value to current playback at once. The confirm icon's VolumeConfirmListener returns
 * the volume as the activity result.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.zalravia.alarm.AlarmPlayer;
import org.zalravia.alarmlady.R;

public class VolSettingActivity extends Activity {
	SeekBar volumeBar;
	float volume;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alarm_vol_setting);

		RelativeLayout hideBackView = (RelativeLayout) findViewById(R.id.voice_setting_hiden_body);
		hideBackView.setOnClickListener(new VolBackListener(this));

		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(this.getString(R.string.str_ontime_alarm_volume_setting));

		titleView.setOnClickListener(new VolCloseListener(this));

		ImageView closeView = (ImageView) findViewById(R.id.icon_iv);
		closeView.setOnClickListener(new VolExitListener(this));

		// 强行静音
		ImageView imgMuteView = (ImageView) findViewById(R.id.sound_ico_mute_img);
		imgMuteView.setOnClickListener(new VolSaveListener(this));

		ImageView ringSettingView = (ImageView) findViewById(R.id.icon_ringsetting);
		volumeBar = (SeekBar) findViewById(R.id.seekBarVolSetting);
		// Ten steps of 0.1 each; VolumeSeekListener divides the progress by this maximum.
		volumeBar.setMax(10);

		Bundle bundle = this.getIntent().getExtras();
		volume = bundle.getFloat("VolumeValue");
		// The cast truncates, so a volume of 0.45 gives step 4.
		volumeBar.setProgress((int) (volume * 10));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		ringSettingView.setOnClickListener(new VolumeConfirmListener(this));
	}

	protected void setVolume(float value) {
		volume = value;
		// A zero volume triggers one 200 ms vibration; the value is still stored and applied.
		if (value == 0f) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(new long[] { 0, 200 }, -1);
		}

		AlarmPlayer.getInstance().setMusicVolume(this.getBaseContext(), value);
		// TabTimeReportActivity.mediaPlayer is static and starts as null.
		AlarmPlayer.getInstance().setVolumeIfPlaying(getBaseContext(), TabTimeReportActivity.mediaPlayer, value);
	}

	protected void onPause() {
		super.onPause();
	}
}
