/*
 * Holds two static wake locks shared by all callers: a full lock that turns the screen on and
 * wakes the device, and a partial lock that keeps only the CPU running. Both are created without
 * reference counting, so a single release frees a lock however many times acquire ran.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

class WakeLockHelper {
	private static PowerManager.WakeLock wakeLock;
	// Partial wake lock to keep the CPU awake
	private static PowerManager.WakeLock cpuWakeLock;

	static void acquireWakeLock(Context context) {
		Log.v("exampleApp", "Acquiring wake lock");
		// An earlier full lock is released and replaced, not stacked.
		if (wakeLock != null) {
			releaseWakeLock();
		}

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock(
						(PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP
						| PowerManager.ON_AFTER_RELEASE),
						"AlarmAlert");
		// Without reference counting, one release() drops the lock even after repeated acquires.
		wakeLock.setReferenceCounted(false);
		wakeLock.acquire();
	}

	static void acquireCpuWakeLock(Context context) {
		Log.v("exampleApp", "Acquiring wake lock CPU");
		// The full lock is released here, but the field still holds the object.
		if (wakeLock != null) {
			wakeLock.release();
		}
		// Only one CPU lock is kept; a repeat call returns after the full-lock step without
		// acquiring again.
		if (cpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		cpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"AlarmAlert");
		cpuWakeLock.setReferenceCounted(false);
		cpuWakeLock.acquire();
	}

	static void releaseCpuWakeLock() {
		Log.v("exampleApp", "Releasing wake lock");
		if (cpuWakeLock != null) {
			cpuWakeLock.release();
			// Clearing the field lets a later acquireCpuWakeLock create a new lock.
			cpuWakeLock = null;
		}
	}

	static void releaseWakeLock() {
		Log.v("exampleApp", "Releasing wake lock");
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
