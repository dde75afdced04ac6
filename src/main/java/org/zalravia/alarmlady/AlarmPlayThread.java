/*
 * Plays an alarm clip and then speaks the time, in rounds, on a background thread. The constructor
 * points the MediaPlayer at the media Uri on the alarm stream. Each run round loops the clip for a
 * span set by its length, stops it, and has AlarmReporter speak the hour and minute read at the
 * round's start. While rounds remain, run trades the wake lock for the CPU wake lock, sleeps
 * delayMillis and calls itself. destroy stops later rounds and writes back the saved alarm volume.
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

public class AlarmPlayThread extends Thread {

	/**
	 * Rounds left to play. Zero makes run return at once, and destroy sets it to zero so no later
	 * round starts.
	 */
	private int repeatCount;
	private MediaPlayer player;
	private SoundPool soundPool;
	private float volume;
	private int nowSound;
	private int[] sounds;
	private int hourSound;
	private int justSound;
	private int zeroSound;
	private int minuteSound;
	private long delayMillis;
	private Context context;
	/**
	 * Alarm stream volume saved before the alarm; destroy writes it back.
	 */
	private int streamVolume;
	private int volumeMax;
	private boolean cancelled; 

	public AlarmPlayThread(int repeatCount, MediaPlayer player,
			SoundPool soundPool, float volume, int nowSound, int[] sounds,
			int hourSound, int justSound, int zeroSound, int minuteSound,
			long delayMillis,int streamVolume, int volumeMax, Context context, String media) {
		super();

		this.repeatCount = repeatCount; // 重复次数
		this.player = player;
		this.soundPool = soundPool;
		this.volume = volume; // 音量
		this.nowSound = nowSound;
		this.sounds = sounds;

		this.hourSound = hourSound;
		this.justSound = justSound;
		this.zeroSound = zeroSound;
		this.minuteSound = minuteSound;
		this.delayMillis = delayMillis; // 延迟时间
		this.streamVolume = streamVolume; // 闹钟到来前的音量值
		this.context = context;
		this.volumeMax = volumeMax;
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

	public void destroy() {
		Log.v("AlarmApp","PlayThread destroy:");
		repeatCount = 0;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamVolume,
				0);

		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
	}

	public void run() {
		try {
			if (repeatCount == 0)
				return;
			try {
			    WakeLockHelper.acquireWakeLock(context);
			} catch (Exception e) { }
			
			//获取当前时间的小时和分钟
		    Calendar c = Calendar.getInstance();   
		    // The time is read before the clip plays, so the spoken time is the round's start and
		    // not 25 to 50 seconds later.
		    c.setTimeInMillis(System.currentTimeMillis()); 
			Date now = c.getTime();	        	    		    
		    int nowHour = now.getHours();
		    int nowMinute = now.getMinutes();
			try {
				player.prepare();
				player.setLooping(true);
				sleep(500);
			} catch (Exception e) { }
			  			
			int intDuration = player.getDuration();
			player.start();
		    // Play span from the clip length in ms: under 10000 (negative included) gives 25 s,
		    // 15000 gives 30000, 30000 gives 30000, and 50000 or more gives 50 s.
		    if (intDuration < 10000)
		    	sleep(25*1000);
		    else if (intDuration < 2*10000 && intDuration >= 10000)
		    	sleep(intDuration * 2);
		    else if (intDuration < 5*10000 && intDuration >= 2*10000)
		    	sleep(intDuration);
		    else
				sleep(50*1000);
			player.stop();	
	        
			AlarmReporter.speakTime(this,soundPool, volume, nowSound, sounds, nowHour, hourSound,
				nowMinute, zeroSound, justSound, minuteSound);
			        
			// Each further round nests another run call. When that call returns, this frame goes
			// on to the release steps below.
			repeatCount--;
			if (repeatCount > 0) {
				WakeLockHelper.releaseWakeLock();
				WakeLockHelper.acquireCpuWakeLock(context);
				sleep(delayMillis);
				run();
			}
		} catch (Exception e) {
			Log.v("AlarmApp","PlayThread run:");
			// Falls through, so a failed round still releases the locks below.
			AlarmSetting.isRunning = false;
		}
		
		WakeLockHelper.releaseWakeLock();
		WakeLockHelper.releaseCpuWakeLock();
		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
		
	}
}
