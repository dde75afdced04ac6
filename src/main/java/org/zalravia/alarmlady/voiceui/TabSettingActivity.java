/*
 * Recordings tab: it lists saved recordings, records while its button is touched and handles long
 * presses on rows. It also shows a level meter that starts hidden and is driven by a LevelAnimator
 * posted to uiHandler. Row taps reuse TabItemClickListener through setupList.
 */
package org.zalravia.alarmlady.voiceui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.Timer;
import java.util.TimerTask;

import org.zalravia.alarmlady.R;

public class TabSettingActivity extends TabFavorActivity {
    AudioRecordMicView micView;
    TimerTask micTimerTask;
    Handler uiHandler = new Handler();
    int micLevel = 0;
    /**
     * These flags are static, so every instance of this activity shares them.
     */
    static Boolean longPress = false;
    static Boolean timerPending = false;

    Timer timer = new Timer();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ring_setting);

        listView = (ListView) findViewById(R.id.ringSettingListView);
        listView.setCacheColorHint(Color.TRANSPARENT);
        adapter = new SavedRecordAdapter(getBaseContext());
        listView.setAdapter(adapter);

        listView = (ListView) findViewById(R.id.ringSettingListView);

        Button button = (Button) findViewById(R.id.ringSettingButton);
        button.setOnTouchListener(new RecordTouchListener(this));

        // Runs on the list inflated here, after its adapter is set, so row taps reach this tab's
        // items.
        setupList();
        setupMicView();
        setupLongClick();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any tasks still scheduled on it and ends its thread.
        timer.cancel();
        super.onDestroy();
    }

    private void setupLongClick() {
        listView.setOnItemLongClickListener(new RecordLongClickListener(this));
    }

    @Override
    void resetTabName() {
        // Matches the name that VoiceMainTabActivity.initPager maps to page 3.
        tabName = "MyRecord";
    }

    private void setupMicView() {
        micView = (AudioRecordMicView) findViewById(R.id.mic);
        micView.setVisibility(View.INVISIBLE);

        uiHandler.post(new LevelAnimator(this));
    }
 }
