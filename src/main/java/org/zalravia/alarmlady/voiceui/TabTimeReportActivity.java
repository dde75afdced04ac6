/*
 * Time-report tab: it lists report entries and handles taps through ReportItemClickListener. Its
 * static fields are shared with other screens. VoiceMainTabActivity stops reportPlayer and resets
 * reportHolder when the pager settles, and VolSettingActivity sets mediaPlayer's volume.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ListView;

import org.zalravia.alarmlady.AlarmSoundPlayer;
import org.zalravia.alarmlady.R;

public class TabTimeReportActivity extends Activity {
	private ListView reportList;
	private TimeReportAdapter reportAdapter;
    protected String ringName;
    protected float volume;
    /**
     * These are static so other activities can reach the row and the players without an instance
     * of this tab.
     */
    public static TrackHolder reportHolder;
    protected TrackHolder currentHolder = null;
    public static MediaPlayer mediaPlayer = null;
    public static AlarmSoundPlayer reportPlayer = null;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
    	super.onStop();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
        // Each pause broadcasts ringName as both the mode and the chosen name, then stops any
        // report playback.
        Intent intent = new Intent("SUBUI_RING_SETTING_INTENAL_ACTION");
        Bundle bundle = new Bundle();
        bundle.putString("VoiceModes", ringName);
        bundle.putString("ChoiceRingNameStr", ringName);

        intent.putExtras(bundle);
        sendBroadcast(intent);
        if (reportPlayer != null) {
            reportPlayer.stop();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_timereport);
		
        reportList = (ListView) findViewById(R.id.timeReportListView);
        reportList.setCacheColorHint(Color.TRANSPARENT);
        reportAdapter = new TimeReportAdapter(getBaseContext());
        reportList.setAdapter(reportAdapter);
        
        reportList.setOnItemClickListener(new ReportItemClickListener(this));
	}
}
