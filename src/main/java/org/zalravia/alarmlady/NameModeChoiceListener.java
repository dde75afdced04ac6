/*
 * Applies a pick from the alarm-name dialog. The first three choices set alarmName and its label
 * at once. The manual choice opens a second dialog with a single-line text field, which
 * NameLengthWatcher limits in length and whose OK button goes to DialogTextConfirmListener.
 */
package org.zalravia.alarmlady;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.zalravia.config.AppConfig;

class NameModeChoiceListener implements
        DialogInterface.OnClickListener {

    final NameClickListener owner;
    NameModeChoiceListener(final NameClickListener owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int whichButton) {
        if (0 == whichButton) {
            owner.setting.alarmName = "常用叫醒";
        } else if (1 == whichButton) {
            owner.setting.alarmName = "特殊叫醒";
        } else if(2 == whichButton){
            owner.setting.alarmName = "开会提醒";
        } else if(3 == whichButton){
            owner.setting.alarmName = "手动输入";
        }

        if (3 == whichButton) {
            // The field is stored on the activity because NameLengthWatcher trims the field it
            // finds at owner.owner.setting.nameEdit.
            owner.setting.nameEdit = new EditText(owner.setting);
            owner.setting.nameEdit.setSingleLine(true);
            owner.setting.nameEdit.addTextChangedListener(new NameLengthWatcher(this));
            new AlertDialog.Builder(owner.setting)
                .setTitle("请输入")
                .setView(owner.setting.nameEdit)
                .setPositiveButton(AppConfig.okText, new DialogTextConfirmListener(this))
                .show();
        } else {
            owner.setting.alarmNameView.setText(owner.setting.alarmName.toCharArray(), 0, owner.setting.alarmName.length());
        }
        // This closes only the choice dialog; the text-entry dialog stays open.
        dialog.dismiss();
    }
}
