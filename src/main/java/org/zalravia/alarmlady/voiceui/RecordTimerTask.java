/*
 * When the two-second record timer fires on the Timer thread, marks the press as long enough and
 * clears the pending flag in TabSettingActivity's static fields.
 */
package org.zalravia.alarmlady.voiceui;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final RecordTouchListener owner;
	RecordTimerTask(RecordTouchListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		TabSettingActivity.longPress = true;
		TabSettingActivity.timerPending = false;
	}
}
