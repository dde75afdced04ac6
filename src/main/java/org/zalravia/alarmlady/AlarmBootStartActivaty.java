/*
 * Restores alarm scheduling from saved preferences when launched, then closes without showing
 * anything but an empty layout. onCreate first reschedules the on-time report from the base
 * preference file if it is enabled and has saved days. It then walks alarm numbers 1 through
 * AppConfig.alarmCount, loading each alarm's preferences into an AlarmData and either cancelling
 * or re-arming it. Re-arming writes the next trigger time back into the same preference file.
 * Finally it starts the reporter and finishes, or just finishes, depending on the notification
 * flag.
 */
package org.zalravia.alarmlady;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import org.zalravia.alarm.AlarmReporter;
import org.zalravia.alarm.AlarmScheduler;
import org.zalravia.common.AlarmData;
import org.zalravia.config.AppConfig;

public class AlarmBootStartActivaty extends Activity {
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // An empty layout with no background gives the activity a content view while it works.
        LinearLayout layout = new LinearLayout(this);
        layout.setBackgroundDrawable(null); 
        setContentView(layout); 
        // Read before the loops. It defaults to true, so a missing key leads to
        // startReminderService.
        Boolean isOpenNotification = this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getBoolean("notification", true);
        if(this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getBoolean("onTimeReport", false)){
        	String selectDays = this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getString("intTimeSelectedItems", "");
        	// An empty day string is the default, so the report is only rescheduled once days have
        	// been saved.
        	if(!selectDays.equals("")){
        		Log.e("lzkjApp", "AlarmBootStartActivaty.onTimeReportBySpeech:"+this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getBoolean("onTimeReportBySpeech", true));
        		Log.e("lzkjApp", "AlarmBootStartActivaty.onTimeReportVol:"+this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getFloat("onTimeReportVol", 0));
        		// The decoded days are kept in AppConfig.onTimeSelected as well as passed to the
        		// scheduler. Volume falls back to 0.5 and speech to true when unset.
        		AppConfig.onTimeSelected = AlarmScheduler.getInstance().decodeDays(selectDays);
        		AlarmScheduler.getInstance().scheduleAlarm(this, AppConfig.onTimeSelected, this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getFloat("onTimeReportVol", 0.5f), this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE).getBoolean("onTimeReportBySpeech", true));
        	}
        }
        for(int a_index = 1; a_index <= AppConfig.alarmCount; a_index++){
        	AlarmData alarmData = new AlarmData(a_index);
        	// Alarm 1 uses the base file PREF_NAME. Any other alarm appends its number, so 3 gives
        	// Alarm_Pref3, the same names AlarmSetting reads and writes.
        	if(a_index != 1){
        		SharedPreferences pref = this.getSharedPreferences(AlarmSetting.PREF_NAME+String.valueOf(a_index), Context.MODE_PRIVATE);
        		loadAlarmData(pref, alarmData);
        	}else{
  	    	  SharedPreferences pref = this.getSharedPreferences(AlarmSetting.PREF_NAME, Context.MODE_PRIVATE);
  	    	  loadAlarmData(pref, alarmData);
  	      }
        }
        if(isOpenNotification){
        	startReminderService();
        }else{
        	AlarmBootStartActivaty.this.finish();
        }
	}
	
	/**
	 * Fills alarmData from one alarm's preference file using the keys AlarmSetting.onPause writes,
	 * then applies it. Each default covers an alarm that was never saved.
	 */
	private void loadAlarmData(SharedPreferences pref, AlarmData alarmData) {
		alarmData.volume = 0.9f;
		alarmData.volume = pref.getFloat("vol", 0.9f);
		alarmData.alarmMode = "";
        alarmData.alarmMode = pref.getString("alarmmodeSpinnerStr", "");
        alarmData.daysMode = "";
        alarmData.daysMode = pref.getString("daysmodeSpinnerStr", "");
        alarmData.intervalMode = "";
        alarmData.intervalMode = pref.getString("intervalModesStr", "");
        alarmData.voiceMode = "favor";
        alarmData.voiceMode = pref.getString("whosvoiceSpinnerStr", "favor");
        // An unsaved alarm gets the display string resource followed by its index; index 2 appends
        // 2.
        alarmData.alarmName = pref.getString("alarmNameTextStr", this.getString(R.string.defautDisplay) + String.valueOf(alarmData.index));
        alarmData.musicId = 0;
        alarmData.musicId = pref.getInt("musicId", 0);
        alarmData.hour = pref.getInt("currhour", 9);
        alarmData.minute = pref.getInt("currmm", 0);
        // The default ringtone is a raw resource packaged in the app.
        alarmData.ringtoneUri = Uri.parse(pref.getString(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, "android.resource://org.zalravia.alarmlady/raw/def_music"));
        alarmData.isStarted = pref.getBoolean("isStarted", false);
        // The default 1111111 decodes to no days selected, because parseDays treats 0 as a
        // selected day.
        alarmData.daysArray = AlarmSetting.parseDays(pref.getString("daysmodeSpinnerArray", "1111111"));
        alarmData.choiceRingName = pref.getString("ChoiceRingNameStr", "");
        applyAlarm(pref, alarmData);
	}

	/**
	 * isStarted picks the branch. A stopped alarm is cancelled by its index, and a started one is
	 * rescheduled from every loaded field.
	 */
	private void applyAlarm(SharedPreferences pref, AlarmData alarmData) {
		if(!alarmData.isStarted){
      		  cancelAlarm(alarmData.index);
      	  }else{
      		  saveAlarmTime(pref, alarmData.alarmMode, alarmData.daysMode, alarmData.voiceMode, alarmData.intervalMode, alarmData.ringtoneUri.toString(), alarmData.daysArray, 
      				  				alarmData.index, alarmData.hour, alarmData.minute, alarmData.musicId, alarmData.alarmName, alarmData.volume, alarmData.choiceRingName);
      	  }
	}
	
	/**
	 * AlarmManager.cancel removes alarms whose PendingIntent matches this one, and matching
	 * compares the request code (the alarm number) and the CallAlarm intent. FLAG_CANCEL_CURRENT
	 * also cancels any existing matching PendingIntent.
	 */
	public void cancelAlarm(int requestID){
		Intent i = new Intent(this, CallAlarm.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestID, i, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
	
	protected void saveAlarmTime(SharedPreferences pref, String alarmModeStr, String daysmodeSpinnerStr, String voiceModeStr, String intervalModesStr, String ringtoneUri,
			boolean[] daysScheduleArray, int alarmNum, int currhour, int currmm, int musicId, String alarmName, float volume, String ringtoneName) {
		// AlarmList.scheduleAlarm returns a time in milliseconds, stored under thisalarmTimeInmile
		// in the same file the settings came from.
		long mileSec = AlarmList.scheduleAlarm(alarmModeStr, daysmodeSpinnerStr, voiceModeStr, intervalModesStr, ringtoneUri, daysScheduleArray, alarmNum, currhour, currmm, musicId, alarmName, volume, this, ringtoneName);
		pref.edit().putLong("thisalarmTimeInmile", mileSec).commit();
	}
	
	  /**
	   * Starts the reporter on the base context and then finishes, so both notification branches
	   * end the activity.
	   */
	  private void startReminderService() {		    
		    AlarmReporter.startReporter(getBaseContext());		    
		    AlarmBootStartActivaty.this.finish();
		  }

}
