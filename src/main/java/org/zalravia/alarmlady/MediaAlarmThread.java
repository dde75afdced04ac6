/*
 * Plays a media Uri on the alarm stream in rounds, with no spoken time. Each run round loops the
 * clip for a span set by its length and stops it. While rounds remain, it trades the wake lock for
 * the CPU wake lock, sleeps delayMillis and calls itself; a failed round is also retried after the
 * delay. On the way out, run releases the player and both locks, writes back the saved alarm
 * volume and clears AlarmSetting.isRunning.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public class MediaAlarmThread extends Thread {

	private int repeatCount;
	private MediaPlayer player;
	private long delayMillis;
	private Context context;
	private int streamVolume;
	private Uri sourceUri;
	private int musicVolume;

	public MediaAlarmThread(int repeatCount, MediaPlayer player, long delayMillis, int streamVolume, int musicVolume,
			Context context, Uri sourceUri) {
		super();
		this.repeatCount = repeatCount;
		this.player = player;
		this.delayMillis = delayMillis;
		this.streamVolume = streamVolume;
		this.context = context;
		this.musicVolume = musicVolume;
		this.sourceUri = sourceUri;
		try {
			this.player.setDataSource(this.context, this.sourceUri);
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
		repeatCount = 0;
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamVolume,
				0);
	}

	public void run() {
		try {						
			if (repeatCount == 0) {
				// This return skips the cleanup after the try, so the player is released here.
				player.release();
				return;
			}
			try {
			    WakeLockHelper.acquireWakeLock(context);
			} catch (Exception e) { }
			        	    
			// The count drops before any step that can fail, so each failed round uses up a repeat
			// and the retries in the catch come to an end.
			repeatCount--;
			try {
				player.prepare();
				player.setLooping(true);
			} catch (Exception e) { }
			  			
			int intDuration = player.getDuration();
			player.start();

		    // Span in ms: under 10000 gives 30 s, 20000 gives 40000, 40000 gives 40000, and 50000
		    // or more gives 50 s.
		    if (intDuration < 10000)
		    	sleep(3 * 10000);
		    else if (intDuration < 3*10000 && intDuration >= 10000)
		    	sleep(intDuration * 2);
		    else if (intDuration < 5*10000 && intDuration >= 3*10000)
		    	sleep(intDuration);
		    else
				sleep(50*1000);
			player.stop();
			if (repeatCount > 0) {
				WakeLockHelper.releaseWakeLock();
				WakeLockHelper.acquireCpuWakeLock(context);  
				sleep(delayMillis);
				run();
			}		
		} catch (Exception e) {
			if (repeatCount > 0) {
				try {
					sleep(delayMillis);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				run();
			}		
			e.printStackTrace();
		}		
		player.release();
		WakeLockHelper.releaseWakeLock();
		WakeLockHelper.releaseCpuWakeLock();
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, streamVolume, 0);
		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
	}
}
