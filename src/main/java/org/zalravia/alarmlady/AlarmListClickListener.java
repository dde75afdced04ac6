/*
 * Opens the settings screen for the clicked alarm row, but only when the app identifier contains
 * "zalravia". The clicked view's tag must hold the adapter's ViewHolder.
 */
package org.zalravia.alarmlady;

import android.view.View;

import org.zalravia.config.AppConfig;

class AlarmListClickListener  implements View.OnClickListener {

	final AlarmList.AlarmAdapter adapter;
	AlarmListClickListener(AlarmList.AlarmAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// 打开所点闹钟的设置页面
		if(AppConfig.appIdentifier.contains("zalravia")){
			AlarmList.AlarmAdapter.ViewHolder vh = (AlarmList.AlarmAdapter.ViewHolder)v.getTag();
			Integer alarmNum = vh.alarmId;
			
			// The shared settingIntent is reused, so each click overwrites its AlarmNum extra
			// before the activity is started.
			adapter.alarmList.settingIntent.putExtra("AlarmNum", alarmNum);
			adapter.alarmList.startActivityForResult(adapter.alarmList.settingIntent, AppConfig.requestCodeSetting);
		}
		
	}

}
