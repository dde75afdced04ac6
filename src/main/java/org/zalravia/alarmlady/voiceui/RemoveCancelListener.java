/*
 * Negative-button handler of the remove-record dialog; it does nothing, so the dialog closes and
 * the record stays.
 */
package org.zalravia.alarmlady.voiceui;

import android.content.DialogInterface;

class RemoveCancelListener implements DialogInterface.OnClickListener {
	final RecordLongClickListener owner;
	RemoveCancelListener(RecordLongClickListener owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
