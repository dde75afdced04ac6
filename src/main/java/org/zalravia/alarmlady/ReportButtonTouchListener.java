package org.zalravia.alarmlady;

import android.view.MotionEvent;
import android.view.View;

class ReportButtonTouchListener implements View.OnTouchListener {
  ReportButtonTouchListener(AlarmList alarmList) {
    this.alarmList = alarmList;
  }

  /**
   * Shows the pressed icon on down and restores on/off on up or cancel. Returning false leaves the
   * event for click handling.
   */
  @Override public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      alarmList.onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_);
    }
    else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (alarmList.onTimeReport) {
        // 按下后颜色为背景色，放开颜色为开启色
        alarmList.onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_on);
      }
      else {
        alarmList.onTimeReportIcon.setBackgroundResource(R.drawable.ontime_report_off);
      }
    }
    return false;
  }

  private final AlarmList alarmList;
}
