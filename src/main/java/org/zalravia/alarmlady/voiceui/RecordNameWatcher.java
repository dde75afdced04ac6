/*
 * Copies the whole text into owner.recordName after every edit, so the field always holds what the
 * box shows; the other two callbacks do nothing.
 */
package org.zalravia.alarmlady.voiceui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the owner's recordName equal to the name being typed, for SaveRecordListener to use.
 */
class RecordNameWatcher implements TextWatcher {
	final RecordTouchListener owner;
	RecordNameWatcher(RecordTouchListener owner) {
		this.owner = owner;
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	public void afterTextChanged(Editable s) {
		owner.recordName = s.toString();
	}
}
