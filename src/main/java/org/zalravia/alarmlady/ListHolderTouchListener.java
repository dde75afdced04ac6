/*
 * Gives an alarm row pressed feedback by swapping the holder's icon to alarmtwo on press and back
 * to alarmone on release or cancel. The drawable goes on holder.iconView, not on the touched view.
 */
package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class ListHolderTouchListener implements View.OnTouchListener {
	private final AlarmList.AlarmAdapter.ViewHolder holder;

	final AlarmList.AlarmAdapter adapter;
	ListHolderTouchListener(final AlarmList.AlarmAdapter adapter, final AlarmList.AlarmAdapter.ViewHolder viewHolder) {
        this.adapter = adapter;
		this.holder = viewHolder;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			holder.iconView.setBackgroundResource(R.drawable.alarmtwo);
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
			holder.iconView.setBackgroundResource(R.drawable.alarmone);
		}else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			holder.iconView.setBackgroundResource(R.drawable.alarmone);
		}
		// Not consuming the event lets the row's own click handling go ahead.
		return false;
	}
}
