/*
 * Gives the alarm-mode button pressed feedback: it swaps to the namemoder drawable on press and
 * back to namemode on release or cancel.
 */
package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class AlarmModeTouchListener implements View.OnTouchListener {

    final AlarmSetting setting;

    AlarmModeTouchListener(final AlarmSetting setting) {
		this.setting = setting;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//通过图片来做背景
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundResource(R.drawable.namemoder);
		}else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			v.setBackgroundResource(R.drawable.namemode);
		}
		// Returning false leaves the event unconsumed, so the view's own click handling still
		// runs.
		return false;
	}
}
