/*
 * Holds the views of one list row so they can be updated without lookups; VoiceMainTabActivity
 * calls showStopped on the time-report row when the pager settles.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.zalravia.alarmlady.R;

public class TrackHolder {
	public TextView titleView;
    public Button actionButton;
    public ImageView playIcon;
    public Button chooseButton;
	public LinearLayout rowLayout;
	
	/**
	 * Resets a row to its idle icon and hides its choose button.
	 */
	public void showStopped(Context context) {
        playIcon.setBackgroundResource(R.drawable.music);
        chooseButton.setVisibility(View.INVISIBLE);
	}
}
