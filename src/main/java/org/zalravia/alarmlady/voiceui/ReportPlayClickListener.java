/*
 * When the playing row's choose button is clicked, broadcasts the chosen report name under both
 * VoiceModes and ChoiceRingNameStr. It then stops the preview and finishes the activity.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ReportPlayClickListener implements View.OnClickListener {
	final ReportItemClickListener owner;
	ReportPlayClickListener(ReportItemClickListener owner) {
		this.owner = owner;
	}
	public void onClick(View view) {
		final Intent i = new Intent("SUBUI_RING_SETTING_INTENAL_ACTION");
		final Bundle b = new Bundle();
		b.putString("VoiceModes", owner.activity.ringName);
		b.putString("ChoiceRingNameStr", owner.activity.ringName);
		i.putExtras(b);
		owner.activity.sendBroadcast(i);
		owner.activity.reportPlayer.stop();
		owner.activity.finish();
	}

}
