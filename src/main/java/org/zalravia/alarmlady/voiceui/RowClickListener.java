package org.zalravia.alarmlady.voiceui;

import android.view.View;

/**
 * Bound to each row's choose button. Clicks are ignored.
 */
class RowClickListener implements  View.OnClickListener {
  final RingListAdapter adapter;
  RowClickListener(RingListAdapter adapter) {
    this.adapter = adapter;
  }
  public void onClick(View view) {
  }
}
