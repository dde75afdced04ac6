/*
 * Shows a pressed look on a row's on/off box, choosing the drawable from holder.enabled. It uses
 * goutwo or chatwo while pressed, and gou or cha on release or cancel.
 */
package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class ListSwitchTouchListener implements View.OnTouchListener {

	private final AlarmList.AlarmAdapter.ViewHolder holder;
    final AlarmList.AlarmAdapter adapter;
    ListSwitchTouchListener(final AlarmList.AlarmAdapter adapter, final AlarmList.AlarmAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
		this.holder = viewHolder;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (holder.enabled) {
				holder.checkBox.setBackgroundResource(R.drawable.goutwo);
			}else {
				holder.checkBox.setBackgroundResource(R.drawable.chatwo);
			}
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (holder.enabled) {
				holder.checkBox.setBackgroundResource(R.drawable.gou);
			}else {
				holder.checkBox.setBackgroundResource(R.drawable.cha);
			}
		}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (holder.enabled){
				holder.checkBox.setBackgroundResource(R.drawable.gou);
			}
			else
			{
				holder.checkBox.setBackgroundResource(R.drawable.cha);
			}
		}
		// Returning false lets AlarmToggleClickListener run. Android calls this touch listener
		// before the view's click, so on release the toggle's new background replaces the one set
		// here.
		return false;
	}
}
