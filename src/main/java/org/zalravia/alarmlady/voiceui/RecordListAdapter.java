/*
 * Builds ring rows from two sources: entries added from the music directory through MediaLibrary,
 * then everything RingtoneHelper returns for the system ringtones.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import org.zalravia.alarm.MediaLibrary;
import org.zalravia.alarm.RingtoneHelper;
import org.zalravia.config.AppConfig;

public class RecordListAdapter extends RingListAdapter {
  public RecordListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		items = loadItems(context);
  }
	/**
	 * Overrides the base class's file scan; the inherited loadItems calls this and turns the
	 * records into rows.
	 */
	protected void fillRecords(List<String[]> records, Context context) {
		new MediaLibrary(context).addItemsOutside(AppConfig.musicDir, records);
		records.addAll(new RingtoneHelper(context).getAllRingtones());
	}
}
