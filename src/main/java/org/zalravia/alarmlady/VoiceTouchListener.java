/*
 * Gives the voice row pressed feedback by swapping to namemoder on press and back to namemode on
 * release or cancel.
 */
package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class VoiceTouchListener implements View.OnTouchListener {
    final AlarmSetting setting;

    VoiceTouchListener(final AlarmSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.namemoder);
		}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.namemode);
		}
		// Returning false lets the click listener still run.
		return false;
	}
}
