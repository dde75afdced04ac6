/*
 * Shows the favourites list and plays a row when it is tapped. onCreate fills the list from a
 * RingListAdapter, and setupList installs a TabItemClickListener that reads and updates adapter,
 * selectedHolder and playingPosition. tabName is the mode that PlayClickListener sends. Subclasses
 * reuse onCreate and override resetTabName, and playback stops whenever the activity pauses.
 */
package org.zalravia.alarmlady.voiceui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import org.zalravia.alarm.AlarmPlayer;
import org.zalravia.alarmlady.R;

public class TabFavorActivity extends Activity {
    protected ListView listView;
    protected RingListAdapter adapter;
    protected RingListAdapter.TrackRow selectedHolder = null;
    /**
     * Index of the row now playing, -1 when none; it is always set together with selectedHolder.
     */
    protected int playingPosition = -1;

    protected String tabName = "favor";

    protected void onPause() {
        super.onPause();
        AlarmPlayer.getInstance().stopPlayback();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_favor);

        listView = (ListView) findViewById(R.id.favorListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new RingListAdapter(getBaseContext());
        listView.setAdapter(adapter);
        setupList();
    }

    void resetTabName() {
        tabName = "favor";
    }

    /**
     * resetTabName dispatches to the subclass override, so each tab's name is in place before its
     * listener can send it.
     */
    protected void setupList() {
        resetTabName();
        listView.setOnItemClickListener(new TabItemClickListener(this));
    }
 }
