/*
 * Positive-button handler of the remove-record dialog. It deletes the file at the captured path,
 * then drops the row at the captured position from the adapter and refreshes the list.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.DialogInterface;
import android.widget.Toast;

import org.zalravia.alarm.FileUtils;
import org.zalravia.alarmlady.R;

class RemoveRecordListener implements DialogInterface.OnClickListener {
	final RecordLongClickListener owner;
	private final String ringName,path;
	private final int position;
	RemoveRecordListener(RecordLongClickListener owner, String ringName, String path, int position) {
		this.owner = owner;
		this.ringName = ringName;
		this.path = path;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A row whose info equals the "now selected" text is the ring in use. It is refused with a
		// toast, and nothing is deleted.
		if (ringName.equals(owner.activity.listView.getContext().getResources().getString(R.string.str_now_select_item)))
		{
			Toast.makeText(owner.activity, R.string.str_can_delete_current_using_ring, Toast.LENGTH_SHORT).show();
		}
		else 
		{
			try {
				FileUtils.deleteFile(path);
			} catch (Exception ex) {
				// When the delete throws, the row stays in the list and a toast reports the
				// failure.
				Toast.makeText(owner.activity, R.string.str_remove_record_failed, Toast.LENGTH_SHORT).show();
				ex.printStackTrace();
				return;
			}
			// The row is removed only once deletion has not thrown. Position is the one captured
			// when the dialog opened.
			owner.activity.adapter.items.remove(position);
			owner.activity.adapter.notifyDataSetChanged();
		}		
	}

}
