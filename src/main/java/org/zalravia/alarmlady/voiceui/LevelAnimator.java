/*
 * Steps the activity's mic level view from 0 up to its maximum and wraps back, reposting itself on
 * the UI handler every 500 ms.
 */
package org.zalravia.alarmlady.voiceui;

class LevelAnimator implements Runnable {
	final TabSettingActivity activity;
	LevelAnimator(TabSettingActivity activity) {
		this.activity = activity;
	}
	public void run() {
		if (activity.micLevel > activity.micView.getMaxLevel()) {
			activity.micLevel = 0;
		}
		activity.micView.setLevel(activity.micLevel);
		activity.micLevel ++;
		activity.uiHandler.postDelayed(this,500);
	}
}
