/*
 * Toggles the title-bar popup. The first click while defaultEnabled is true builds the popup once
 * from the current notification flag. After that, each click shows the popup below barPopButton or
 * dismisses it if it is showing.
 */
package org.zalravia.alarmlady;

import android.view.View;

import org.zalravia.alarm.TitleMenuPopup;

class ToggleDropDownListener implements View.OnClickListener {
  ToggleDropDownListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  @Override public void onClick(View v) {
    if (alarmList.defaultEnabled) {
      alarmList.defaultEnabled = false;
      TitleMenuPopup menu = new TitleMenuPopup(alarmList, alarmList.notificationEnabled);
      alarmList.popupWindow = menu.getPopupWindow();
    }
    // If no popup was ever built, the click does nothing.
    if (alarmList.popupWindow != null) { // 做异常处理
      if (alarmList.popupWindow.isShowing()) {
        alarmList.popupWindow.dismiss();
      }else {
        alarmList.popupWindow.showAsDropDown(alarmList.barPopButton);
      }
    }

  }

  private final AlarmList alarmList;
}
