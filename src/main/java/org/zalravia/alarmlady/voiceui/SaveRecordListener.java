/*
 * Save-button handler of the name dialog. It copies the recorder's output file into the record
 * directory, named with the entered name plus the recorder's extension. It then appends that file
 * as a row to the list's SavedRecordAdapter and refreshes the list.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.DialogInterface;
import android.widget.Toast;

import org.zalravia.alarm.FileUtils;
import org.zalravia.alarm.VoiceRecorder;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

class SaveRecordListener implements DialogInterface.OnClickListener {
	final RecordTouchListener owner;
	SaveRecordListener(RecordTouchListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		try {
			FileUtils.copyFile(VoiceRecorder.getInstance().getOutputPath(),
					AppConfig.recordDir  + "/" + owner.recordName + VoiceRecorder.FILE_EXTENSION);
		} catch (Exception ex) {
			// A failed copy shows an error toast and returns before the list is touched.
			ex.printStackTrace();
			Toast.makeText(owner.activity, R.string.recordError, Toast.LENGTH_SHORT).show();
			return;
		}
		((SavedRecordAdapter)owner.activity.listView.getAdapter()).addRecord(owner.recordName + VoiceRecorder.FILE_EXTENSION);
		((SavedRecordAdapter)owner.activity.listView.getAdapter()).notifyDataSetChanged();
	}
}
