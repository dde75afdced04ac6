/*
 * Drives press-and-hold voice recording. Pressing creates a recorder, shows the mic view and
 * starts recording to a temp file while a two-second timer runs. On release the view is hidden; if
 * the timer has fired, recording stops and a dialog asks for a name, and its save button goes to
 * SaveRecordListener. A shorter press shows a toast and resets the recorder. recordName is handed
 * to RecordNameWatcher through this listener and read back by SaveRecordListener.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

import org.zalravia.alarm.DateNames;
import org.zalravia.alarm.VoiceRecorder;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

class RecordTouchListener implements View.OnTouchListener {
	final TabSettingActivity activity;
	String recordName;
	RecordTouchListener(TabSettingActivity activity) {
		this.activity = activity;
		recordName =  "";
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			VoiceRecorder.getInstance().createRecorder();
			activity.micView.setVisibility(View.VISIBLE);
			activity.longPress = false;
			// Recording and the timer start only when no timer is pending, so a second ACTION_DOWN
			// before release does not start another.
			if (!activity.timerPending) {
				activity.timerPending = true;
				// the recording only counts once the press has lasted two seconds
				activity.micTimerTask = new RecordTimerTask(this);
				VoiceRecorder.getInstance().startRecording(AppConfig.recordDir  + "/" + "tmp");
				activity.timer.schedule(activity.micTimerTask, 2000);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.micView.setVisibility(View.INVISIBLE);
			// longPress is true only if RecordTimerTask ran before the release.
			if (activity.longPress) {
				try {
					VoiceRecorder.getInstance().stopRecording();
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The default name is the localized record label followed by a timestamp name from
				// DateNames for the current time.
				String tmpName =  DateNames.timestampName(activity.listView.getContext(), new Date());
				recordName = activity.listView.getContext().getString(R.string.str_my_record) + tmpName;
				EditText input = new EditText(activity);
				input.setText(recordName);
				input.addTextChangedListener(new RecordNameWatcher(this));
				new AlertDialog.Builder(activity.listView.getContext())
				.setTitle(activity.getResources().getString(R.string.str_ringmode_record_input_name)).setView(input)
				.setPositiveButton(activity.getResources().getString(R.string.str_save), new SaveRecordListener(this))
				.setNegativeButton(activity.getResources().getString(R.string.str_disable), null)
				.show();
			} else {
				Toast.makeText(activity, R.string.recordTooShort, Toast.LENGTH_SHORT).show();
				try {
					VoiceRecorder.getInstance().resetRecorder();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			// On a short press this cancels the timer so it cannot set longPress later. After a
			// long press the task has already cleared timerPending, so this is skipped.
			if (activity.timerPending) {
				activity.micTimerTask.cancel();
				activity.micTimerTask = null;
				activity.timerPending = false;
			}
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
