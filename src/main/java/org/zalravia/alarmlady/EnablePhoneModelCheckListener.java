/*
 * On click, stores checkPhoneModel = true in the Alarm_Pref preferences; the dialog and the button
 * index are ignored.
 */
package org.zalravia.alarmlady;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class EnablePhoneModelCheckListener implements DialogInterface.OnClickListener {
  EnablePhoneModelCheckListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }
  @Override public void onClick(DialogInterface dialog, int which) {
    SharedPreferences prefs =
      alarmList.getSharedPreferences("Alarm_Pref", Context.MODE_PRIVATE);
    prefs.edit().putBoolean("checkPhoneModel", true).commit();
  }

  private final AlarmList alarmList;
}
