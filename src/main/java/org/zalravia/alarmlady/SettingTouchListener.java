package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class SettingTouchListener implements View.OnTouchListener{
	AlarmSetting owner;
	SettingTouchListener(AlarmSetting owner){
		this.owner = owner;
	}
	/**
	 * Shows the pressed background on ACTION_DOWN and restores the normal one on ACTION_UP or
	 * ACTION_CANCEL.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		//通过图片来做背景
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setBackgroundResource(R.drawable.namemoder);
		}
		else if(event.getAction()==MotionEvent.ACTION_UP || event.getAction()==MotionEvent.ACTION_CANCEL){
			v.setBackgroundResource(R.drawable.namemode);			
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
}
