/*
 * Switches the alarm on when the package name contains "odroid". It sets isStarted, returns
 * resultCodeSaved with the alarm number, closes the screen and reports the time and days through
 * AlarmReporter.
 */
package org.zalravia.alarmlady;

import android.content.Intent;
import android.view.View;

import org.zalravia.alarm.AlarmReporter;
import org.zalravia.config.AppConfig;

class StartClickListener implements View.OnClickListener {
	
	final AlarmSetting setting;


	StartClickListener(final AlarmSetting setting) {
		this.setting = setting;
	}

	@Override
	public void onClick(View v) {
		if (AppConfig.packageName.contains("odroid")) {
			setting.isStarted = true;
			final Intent intentResult = new Intent();
			intentResult.putExtra(AppConfig.alarmIdKey, setting.alarmNum);
			setting.setResult(AppConfig.resultCodeSaved, intentResult);
			setting.finish();
			// finish() only marks the activity to close, so this call still runs afterwards.
			AlarmReporter.reportAlarm(setting, setting.hour, setting.minute, setting.daysMode, setting.daysSelected);
		} else {
			setting.isStarted = false;
		}
	}
}
