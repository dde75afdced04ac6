/*
 * On confirm, copies the name typed in nameEdit into the setting's alarmName and shows it in
 * alarmNameView; the setting is reached through the NameModeChoiceListener owner.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;

class DialogTextConfirmListener implements DialogInterface.OnClickListener {
    NameModeChoiceListener owner;
    DialogTextConfirmListener(NameModeChoiceListener owner) {
        this.owner = owner;
    }
    public void onClick(DialogInterface dialog, int whichButton) {	  
		owner.owner.setting.alarmName = owner.owner.setting.nameEdit.getText().toString();
		owner.owner.setting.alarmNameView.setText(owner.owner.setting.alarmName.toCharArray(), 0, owner.owner.setting.alarmName.length());
    }
}
