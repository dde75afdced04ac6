/*
 * Previews the alarm by starting the AlarmAlert screen directly, with the current settings packed
 * as extras; nothing is scheduled.
 */
package org.zalravia.alarmlady;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class TryClickListener implements View.OnClickListener {

	final AlarmSetting setting;
	
	TryClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle mBundle;
		intent = new Intent(v.getContext(), AlarmAlert.class);
		mBundle = new Bundle();
		mBundle.putString("alarmmodeSpinnerStr", setting.alarmMode); // 按照四种模式闹一次
		mBundle.putString("daysmodeSpinnerStr", "单次闹钟"); // 按照每天或者其他的模式
		mBundle.putString("whosvoiceSpinnerStr", setting.voiceMode); // 你觉得谁的声音好听
		mBundle.putString("ChoiceRingNameStr", setting.choiceRingName);
		mBundle.putString("intervalModesStr", setting.intervalMode);
		mBundle.putString("android.intent.extra.ringtone.PICKED_URI", setting.ringtoneUri); //alarm的ringtone
		mBundle.putString("alarmNameTextStr", setting.alarmName);
		// The preview always sends all seven days ticked, the single-alarm day mode and isStarted
		// false, whatever the saved schedule is.
		mBundle.putBooleanArray("daysmodeSpinnerArray", new boolean[] {true, true, true, true, true, true, true}); // days
		mBundle.putBoolean("isStarted", false);
		mBundle.putFloat("vol", setting.volume);
		mBundle.putInt("id", 999);
		mBundle.putInt("musicId", setting.musicId);
		mBundle.putString("alarmNameTextStr", setting.alarmName);
		intent.putExtras(mBundle);
		// NEW_TASK together with MULTIPLE_TASK starts the alert in a fresh task even if a task for
		// it already exists.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		v.getContext().startActivity(intent); 
	}

}
