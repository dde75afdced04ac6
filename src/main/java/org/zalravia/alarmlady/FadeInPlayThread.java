/*
 * Plays one alarm round and speaks the time, repeated after a delay while rounds remain. With
 * fadeIn, the constructor loads the bundled raw clip, and run raises the alarm stream volume in
 * three steps and stops the clip before the time is spoken. Without it, the constructor loads
 * AppConfig.mediaUri; run plays it for 5 s, AlarmReporter speaks over it, and the clip stops 4 s
 * later. Between rounds, run trades the wake lock for the CPU wake lock, sleeps delayMillis and
 * calls itself; at the end it releases both locks and clears AlarmSetting.isRunning. run leaves
 * the stream at the level it set, and only destroy writes back the saved volume.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import org.zalravia.alarm.AlarmReporter;
import org.zalravia.config.AppConfig;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class FadeInPlayThread extends Thread {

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
	private int streamVolume;
	private int volumeMax;
	/**
	 * Selects the bundled clip with a stepped volume rise instead of AppConfig.mediaUri with plain
	 * playback.
	 */
	private boolean fadeIn;
	
	public FadeInPlayThread(int repeatCount, MediaPlayer player,
			SoundPool soundPool, float volume, int nowSound, int[] sounds,
			int hourSound, int justSound, int zeroSound, int minuteSound,
			long delayMillis,int streamVolume, int volumeMax, Context context, boolean fadeIn) {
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
		this.fadeIn = fadeIn;
		try {
			String media = AppConfig.mediaUri;
			if (fadeIn)
				this.player.setDataSource(context, Uri.parse("android.resource://org.zalravia.alarmlady/raw/def_music")); 
			else 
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
		Log.v("AlarmApp","destroy:PlayThread destroy:");
		repeatCount = 0;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamVolume,
				0);

		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
	}

	public void run() {
		Log.v("AlarmApp","PlayThread try run:");
		try {
			if (repeatCount == 0)
				return;
			
			Log.v("AlarmApp","PlayThread run:");
			
			try {
			    WakeLockHelper.acquireWakeLock(context);
			} catch (Exception e) { }
			
			//获取当前时间的小时和分钟
		    Calendar c = Calendar.getInstance();   
		    c.setTimeInMillis(System.currentTimeMillis()); 
			Date now = c.getTime();	        	    		    
		    int nowHour = now.getHours();
		    int nowMinute = now.getMinutes();
			try {
				player.prepare();
				// Rewinds to the start of the clip after prepare, so each round begins from the
				// top.
				player.seekTo(0);
				player.setLooping(true);
				sleep(500);
			} catch (Exception e) { }

			if (fadeIn) {
			
				AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		    	
				// 分三步逐渐提高音量
				int nLoud = (volumeMax / 3);
				if (nLoud < 1)		        	
					nLoud = 1;
				mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, nLoud, 0);			
				// Each of the first two levels plays 2 s and then pauses 1 s; the full level plays
				// 1.5 s and stops, about 7.5 s in all.
				player.start();		
				sleep(2000);
				player.pause();		
				sleep(1000);
				nLoud = (int)(volumeMax / 1.5f);
				if (nLoud < 1)		        	
					nLoud = 1;
				mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, nLoud, 0);
				player.start();		
				sleep(2000);
				player.pause();		
				sleep(1000);
				mAudioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeMax, 0);		
				player.start();			
				sleep(1500);
				player.stop();
			} else {
				player.start();			
				sleep(5000);
			}
	        
			AlarmReporter.speakTime(this,soundPool, volume, nowSound, sounds, nowHour, hourSound,
				nowMinute, zeroSound, justSound, minuteSound);
			        
			repeatCount--;
			// Without fade, the clip kept playing through speakTime; it stops 4 s after the speech
			// call returns.
			if (!fadeIn) {
				sleep(4000);
				player.stop();	
			}	
			// Each further round nests another run call. When that call returns, this frame still
			// runs the release steps below.
			if (repeatCount > 0) {
				WakeLockHelper.releaseWakeLock();
				WakeLockHelper.acquireCpuWakeLock(context);
				sleep(delayMillis);
				run();
			}
		} catch (Exception e) {
			Log.v("AlarmApp","run exception:PlayThread run:");
			// Falls through, so a failed round still releases the locks below.
			AlarmSetting.isRunning = false;
		}
		
		WakeLockHelper.releaseWakeLock();
		WakeLockHelper.releaseCpuWakeLock();
		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
		
	}
}
