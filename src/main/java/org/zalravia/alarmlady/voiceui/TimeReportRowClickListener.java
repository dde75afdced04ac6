package org.zalravia.alarmlady.voiceui;

import android.view.View;

/**
 * Default choose-button handler, which ignores clicks. ReportItemClickListener replaces it when a
 * row starts playing.
 */
class TimeReportRowClickListener implements  View.OnClickListener {
  final TimeReportAdapter adapter;
  TimeReportRowClickListener(TimeReportAdapter adapter) {
    this.adapter = adapter;
  }
  public void onClick(View view) {
  }
}
