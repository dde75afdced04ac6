/*
 * Plays a short chime once on the alarm stream. When reportTime is set, it then speaks the current
 * hour and minute at a fixed volume of 0.6. run holds the CPU wake lock while it works. stopPlayer
 * ends the round by stopping the player, releasing that lock and setting the alarm stream to
 * streamVolumeTarget. It runs on the report path, on the no-report path and on any exception, and
 * run plays a single round.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import org.zalravia.alarm.AlarmReporter;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class OnTimeAlarmThread extends Thread {

	private int repeatCount;
	private MediaPlayer player;
	private SoundPool soundPool;
	/**
	 * Fixed speech volume passed to speakTime; the constructor does not change it.
	 */
	private float volume = 0.6f;
	private int nowSound;
	private int[] sounds;
	private int hourSound;
	private int justSound;
	private int zeroSound;
	private int minuteSound;
	private long delayMillis;
	private Context context;
	/**
	 * Alarm stream volume that stopPlayer sets when the chime ends.
	 */
	private int streamVolumeTarget;
	private int unusedLevel;
	private boolean reportTime;
	

	public OnTimeAlarmThread(MediaPlayer player, SoundPool soundPool,
			int nowSound, int[] sounds, int hourSound, int justSound,
			int zeroSound, int minuteSound, int streamVolume, Context context, boolean reportTime, String media) {
		super();
		
		this.player = player;
		this.soundPool = soundPool;
		this.nowSound = nowSound;
		this.sounds = sounds;

		this.hourSound = hourSound;
		this.justSound = justSound;
		this.zeroSound = zeroSound;
		this.minuteSound = minuteSound;
		this.context = context;
		this.streamVolumeTarget = streamVolume; // 闹钟到来前的音量值
		this.reportTime = reportTime;
		
		try {
			this.player.setDataSource(context, Uri.parse(media));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.player.setAudioStreamType(AudioManager.STREAM_ALARM);
	}
	
	public void stopPlayer() {
		Log.v("AlarmApp","OnTimePlayThread:myDestroy");
		player.stop();
		WakeLockHelper.releaseCpuWakeLock();
		AudioManager audioManager = (AudioManager) context
			.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM,
				streamVolumeTarget, 0); 
	}

	public void run() {
		try {
			Log.v("AlarmApp","OnTimePlayThread:run");
			WakeLockHelper.acquireCpuWakeLock(context);
			try {
				player.prepare();
				sleep(500);
			} catch (Exception e) { }
				  			
			// The chime sounds for 1.5 s after the 0.5 s wait, before the time is read or the
			// player is stopped.
			player.start();
			sleep(1500);			
			if (!reportTime) {
				stopPlayer();
			} else {
				Log.v("AlarmApp","OnTimePlayThread:start report time");
				//获取当前时间的小时和分钟
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(System.currentTimeMillis()); 
				Date now = c.getTime();	        	    		    
				int nowHour = now.getHours();
				int nowMinute = now.getMinutes();
				AlarmReporter.speakTime(this,soundPool, volume, nowSound, sounds, nowHour, hourSound, nowMinute, zeroSound, justSound, minuteSound);
				stopPlayer();
			}			
			    
		} catch (Exception e) {
			// An interrupt during a sleep, or any other exception, still releases the lock and
			// resets the volume here.
			stopPlayer();
		}
	}
}
