/*
 * Toggles preview playback for a tapped row. If the row's choose button is hidden, the row starts
 * playing at the volume held by the hosting VoiceMainTabActivity, after any row that was playing
 * before is reset. If the button is showing, the row stops. Each row's state is kept in step in
 * several places: the "Playing" entry of its item map, its play icon and its choose button, plus
 * the activity's selectedHolder and playingPosition for the current row.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.zalravia.alarm.AlarmPlayer;
import org.zalravia.alarmlady.R;
import org.zalravia.config.AppConfig;

class TabItemClickListener implements AdapterView.OnItemClickListener {
	final TabFavorActivity tabActivity;
	
	TabItemClickListener(TabFavorActivity ourActivity) {
		tabActivity = ourActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's choose-button visibility serves as its play state: INVISIBLE means not playing.
		RingListAdapter.TrackRow holder = (RingListAdapter.TrackRow) view.getTag();

		String path = (String) tabActivity.adapter.items.get(position).get(AppConfig.COLUMN_PATH);
		
		if (holder.chooseButton.getVisibility() == View.INVISIBLE) {
			// The tab runs inside VoiceMainTabActivity's activity group, so getParent gives the
			// host that holds the volume.
			VoiceMainTabActivity parent2 = (VoiceMainTabActivity) tabActivity.getParent();
			// At zero volume nothing plays; instead a short toast shows and one 200 ms vibration
			// runs with no delay, and -1 means no repeat.
			if (parent2.getVolume() == 0.0f) {
				Toast.makeText(tabActivity, R.string.volIsZero, Toast.LENGTH_SHORT).show();
				((Vibrator) tabActivity.getSystemService(Context.VIBRATOR_SERVICE))
						.vibrate(new long[] { 0, 200 }, -1);
			} else {
				AlarmPlayer.getInstance().setup(holder, view.getContext(),
						tabActivity.adapter.items.get(position));
                AlarmPlayer.getInstance().playFile(view.getContext(), path, parent2.getVolume());

				// Both fields are set together below, so on the first start neither is set and
				// there is no earlier row to reset.
				if (tabActivity.selectedHolder != null && tabActivity.playingPosition != -1) {
					tabActivity.adapter.items.get(tabActivity.playingPosition).put("Playing", false);
					tabActivity.selectedHolder.playIcon.setBackgroundResource(R.drawable.music);
					tabActivity.selectedHolder.chooseButton.setVisibility(View.INVISIBLE);
				}

				tabActivity.selectedHolder = holder;
				tabActivity.playingPosition = position;
				tabActivity.adapter.items.get(position).put("Playing", true);

				holder.playIcon.setBackgroundResource(R.drawable.music_stop);
				holder.chooseButton.setVisibility(View.VISIBLE);
				
				// The listener is rebound on each start so the choose button selects this row's
				// file.
				holder.chooseButton.setOnClickListener(new PlayClickListener(this, path));
			}
		} else {
			// Stopping leaves selectedHolder and playingPosition pointing at this row.
			tabActivity.adapter.items.get(position).put("Playing", false);
			holder.playIcon.setBackgroundResource(R.drawable.music);
			holder.chooseButton.setVisibility(View.INVISIBLE);
            AlarmPlayer.getInstance().stopPlayback();
		}
	}
}
