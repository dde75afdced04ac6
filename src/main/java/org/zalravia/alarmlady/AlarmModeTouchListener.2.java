package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class AlarmModeTouchListener implements View.OnTouchListener{
	AlarmSetting owner;
	AlarmModeTouchListener(AlarmSetting owner){
		this.owner = owner;
	}
	public boolean onTouch(View v, MotionEvent event) {
		//通过图片来做背景
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			v.setBackgroundResource(R.drawable.namemoder);
		}
		else if(event.getAction()==MotionEvent.ACTION_UP){
			v.setBackgroundResource(R.drawable.namemode);			
		}
		// Returning false leaves the event unconsumed, so click listeners still fire.
		return false;
	}
}
