/*
 * Handles the time-report broadcast. It reads the ringtone, selected hours, volume and speech flag
 * from the extras, and passes the hours, volume and flag to AlarmScheduler to schedule the next
 * report. It then takes a CPU wake lock and either vibrates or plays the report sound. Scheduling
 * runs before the try block, so a failure there stops the report from sounding.
 */
package org.zalravia.alarmlady;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;

import org.zalravia.alarm.AlarmScheduler;

public class OnTimeReport extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.e("lzkjApp", "OnTimeReportManager:onReceive");
		Bundle bn = intent.getExtras();
		Boolean isOnTimeReport = bn.getBoolean("isOnTimeReport");
		String ringtone = bn.getString("android.intent.extra.ringtone.PICKED_URI");
		// One flag per selectable time slot; it is passed straight to the scheduler.
		boolean[] intTimeSelectedItems  = bn.getBooleanArray("intTimeSelectedItems"); 
		
		float onTimeReportVol = bn.getFloat("onTimeReportVol");
		boolean onTimeReportBySpeech = bn.getBoolean("onTimeReportBySpeech");
		//Update Alarm
		
		AlarmScheduler.getInstance().scheduleAlarm(context, intTimeSelectedItems, onTimeReportVol, onTimeReportBySpeech);
		
		Log.e("lzkjApp", "OnTimeReport onReceive onTimeReportBySpeech:"+onTimeReportBySpeech);
		Log.e("lzkjApp", "OnTimeReport onReceive onTimeReportVol:"+onTimeReportVol); 
		try
		{
			//获取电源管理器对象
			WakeLockHelper.acquireCpuWakeLock(context);
			AlarmSoundPlayer mAlarmPlayer = new AlarmSoundPlayer();
			// The float is compared exactly, so only a stored volume of exactly 0 vibrates. For
			// example, 0.01 still takes the playback branch.
			if(onTimeReportVol==0){
				// 音量为0时只震动
				Vibrator mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
		          long[]pattern = {0, 1500 }; //no pause, then vibrate 1500 millis
		          mVibrator.vibrate(pattern, -1); 
		          // No player thread follows to release the CPU lock on this path.
		          WakeLockHelper.releaseCpuWakeLock();
		               
			}else{
				
				mAlarmPlayer.playOnTimeAlarm(context, ringtone, onTimeReportBySpeech, onTimeReportVol);
			}
			
			
		}
		catch (Exception e)
		{
			// Exceptions from the wake lock, vibration or playback are printed and swallowed, so
			// onReceive still returns normally.
			e.printStackTrace();
		}
		
	}
}
