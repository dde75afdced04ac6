/*
 * Vibrates in rounds of 20 s. While rounds remain, it sleeps delayMillis between rounds, calls run
 * again, and retries after the delay when a round fails. destroy cancels the vibration, zeroes the
 * count and clears AlarmSetting.isRunning.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.os.Vibrator;

public class VibrateThread extends Thread {

	private int repeatCount;
	private Context context;
	private Vibrator vibrator;
	private long delayMillis;


	public VibrateThread(Context context, int repeatCount, long delayMillis){
		this.context = context;
		this.vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
		this.repeatCount = repeatCount;
		this.delayMillis = delayMillis;
	}
	
	public void destroy() {
		vibrator.cancel();
		repeatCount = 0;	        	
		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
	}

	public void run()
	{
		try {		
			if (repeatCount == 0) {
				vibrator.cancel();
		    	return;
			}
			WakeLockHelper.acquireWakeLock(context);
			// Counting the round here lets a failing round use up a repeat.
			repeatCount--;
	        
	        // Pattern with repeat index 0: wait 2 s, vibrate 2 s, and loop from the start until
	        // the cancel 20 s later.
	        long pattern[] = { 2000, 2000 };
	        vibrator.vibrate(pattern, 0);
	        sleep(20000);
	        vibrator.cancel();
	        if (repeatCount > 0) {
				WakeLockHelper.releaseWakeLock();
				WakeLockHelper.acquireCpuWakeLock(context);
				sleep(delayMillis);
	        	this.run();
	        }
		} catch (Exception e) {
			e.printStackTrace();
			if (repeatCount > 0) {
				try {
					sleep(delayMillis);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
	        	this.run();
	        }
		}
		vibrator.cancel();
		WakeLockHelper.releaseWakeLock();
		WakeLockHelper.releaseCpuWakeLock();
		if (AlarmSetting.isRunning)
			AlarmSetting.isRunning = false;
    }
}
