package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import org.zalravia.alarm.AlarmPlayer;

import java.io.File;

class PlayClickListener implements View.OnClickListener {
	final TabItemClickListener parentListener;
	private final String trackPath;

	PlayClickListener(TabItemClickListener ourListener, String path) {
		parentListener = ourListener;
		trackPath = path;
	}

	@Override
	public void onClick(View v) {
		File f = new File(trackPath);
		Uri uri = Uri.fromFile(f);
		
		Intent setupIntent = new Intent("SUBUI_RING_SETTING_INTENAL_ACTION");
		Bundle bundle = new Bundle();
		bundle.putString("VoiceModes", parentListener.tabActivity.tabName); 
		// The name is cut at the first dot: "song.mp3" gives "song", "a.b.mp3" gives "a", and a name
		// with no dot is kept whole.
		int i = f.getName().indexOf('.');
		bundle.putString("ChoiceRingNameStr", f.getName().substring(0, i == -1 ? f.getName().length() : i));
		bundle.putParcelable("uri", uri);
		setupIntent.putExtras(bundle);
		parentListener.tabActivity.sendBroadcast(setupIntent);

        // Playback stops after the choice is broadcast, and then the tab activity is finished.
        AlarmPlayer.getInstance().stopPlayback();

		parentListener.tabActivity.finish();
	}
}
