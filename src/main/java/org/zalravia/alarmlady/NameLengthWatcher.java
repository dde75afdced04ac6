package org.zalravia.alarmlady;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

import org.zalravia.config.AppConfig;

/**
 * Limits the typed name to AppConfig.maxNameLength characters and shows a warning toast.
 */
class NameLengthWatcher implements TextWatcher {
    private CharSequence mEditContent;
    final NameModeChoiceListener owner;
    private boolean mLimit;

    NameLengthWatcher(final NameModeChoiceListener owner) {
        super();
        this.owner = owner;
        mLimit = true;
    }

    public void afterTextChanged(Editable s) {
        if (mLimit && mEditContent.length() > AppConfig.maxNameLength) {
            // mLimit is cleared around setText, because setText fires these callbacks again and
            // would otherwise re-enter the trim.
            mLimit = false;
            owner.owner.setting.nameEdit.setText(s.subSequence(0, AppConfig.maxNameLength));
            mLimit = true;
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        mEditContent = s;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // During a trim, the cursor is moved to the end of the shortened text.
        if (!mLimit) {
            Toast.makeText(owner.owner.setting, R.string.edit_content_limit, Toast.LENGTH_SHORT).show();
            final Editable spanText = owner.owner.setting.nameEdit.getText();
            Selection.setSelection(spanText, spanText.length());
        }
    }
}
