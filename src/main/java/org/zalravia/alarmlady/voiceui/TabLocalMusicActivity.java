/*
 * Local music tab: it reuses the favourites screen and its click handling, but fills the list from
 * a RecordListAdapter and sends its own mode name.
 */
package org.zalravia.alarmlady.voiceui;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;

import org.zalravia.alarmlady.R;

public class TabLocalMusicActivity extends TabFavorActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_favor);

        listView = (ListView) findViewById(R.id.favorListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        try {
            adapter = new RecordListAdapter(getBaseContext());
            listView.setAdapter(adapter);
            setupList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void resetTabName() {
        tabName = "自选歌曲";
    }
}
