/*
 * On a long press of a ring row, asks in a dialog whether to remove that record. The positive
 * button hands the row's info text, file path and position to RemoveRecordListener, which does the
 * removal. The negative button does nothing.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

class RecordLongClickListener implements AdapterView.OnItemLongClickListener {
	final TabSettingActivity activity;
	RecordLongClickListener(TabSettingActivity activity) {
		this.activity = activity;
	}
	@SuppressWarnings("unchecked")
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		RingListAdapter.TrackRow holder = (RingListAdapter.TrackRow)view.getTag();
		String name = (String)(holder.titleView.getText());
		// Path and info come from the adapter's row map at this position, while the title is read
		// from the row view's holder.
		String path = (String)(activity.adapter.items.get(position).get(AppConfig.COLUMN_PATH));
		String sInfo = (String)(activity.adapter.items.get(position).get("info"));
		new AlertDialog.Builder(activity.listView.getContext())
		.setTitle(activity.getResources().getString(R.string.str_remove_record))
		.setMessage(activity.getResources().getString(R.string.str_remove_record_for) + name)
		.setPositiveButton(activity.getResources().getString(R.string.str_enable), new RemoveRecordListener(this, sInfo, path, position))
		.setNegativeButton(activity.getResources().getString(R.string.str_disable), new RemoveCancelListener(this))
		.show();
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
