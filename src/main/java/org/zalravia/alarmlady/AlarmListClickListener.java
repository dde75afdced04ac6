package org.zalravia.alarmlady;

import android.view.View;

import org.zalravia.config.AppConfig;

class AlarmListClickListener  implements View.OnClickListener {

	final AlarmList.AlarmAdapter outerListener;
	AlarmListClickListener(AlarmList.AlarmAdapter mListener){
		outerListener = mListener;
	}
	@Override
	public void onClick(View v) {
		// 打开所点闹钟的设置页面
		if(AppConfig.appIdentifier.contains("zalravia")){
			AlarmList.AlarmAdapter.ViewHolder vh = (AlarmList.AlarmAdapter.ViewHolder)v.getTag();
			Integer AlarmNum = vh.alarmId;
			
			outerListener.alarmList.settingIntent.putExtra("AlarmNum", AlarmNum);
			outerListener.alarmList.startActivityForResult(outerListener.alarmList.settingIntent, AppConfig.requestCodeSetting);
		}
		
	}

}
