/*
 * Switches the alarm off and closes the screen. It clears isStarted, returns resultCodeSaved with
 * the alarm number under alarmIdKey, and shows a toast.
 */
package org.zalravia.alarmlady;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import org.zalravia.config.AppConfig;

class CloseClickListener implements View.OnClickListener {
	
	final AlarmSetting setting;

	CloseClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		setting.isStarted = false;
		final Intent intentResult = new Intent();
		intentResult.putExtra(AppConfig.alarmIdKey, setting.alarmNum);
		// The result code and extra match StartClickListener, so the two differ only in isStarted.
		setting.setResult(AppConfig.resultCodeSaved, intentResult);
            
		Toast.makeText(setting, R.string.str_alarm_close, Toast.LENGTH_SHORT).show();
		setting.finish();
	}
}
