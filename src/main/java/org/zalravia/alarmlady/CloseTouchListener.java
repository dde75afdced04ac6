/*
 * Shows the close button's pressed drawable while it is touched and restores the normal one on
 * release or cancel.
 */
package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class CloseTouchListener implements View.OnTouchListener {

	final AlarmSetting setting;

	CloseTouchListener(final AlarmSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.closer);
		}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.close);
		}
		// Returning false lets the click listener still receive the tap.
		return false;
	}
}
