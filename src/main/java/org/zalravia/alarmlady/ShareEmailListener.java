/*
 * Opens a chooser to send a plain-text message to the recipients array given at construction. The
 * subject is built from three string resources and the body from a fourth.
 */
package org.zalravia.alarmlady;

import android.content.DialogInterface;
import android.content.Intent;

class ShareEmailListener implements DialogInterface.OnClickListener {
  ShareEmailListener(AlarmList alarmList, String[] recipients) {
    this.alarmList = alarmList;
    this.recipients = recipients;
  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    intent.setType("text/plain");
    // The subject is the email subject, a colon, then the share subject followed directly by the
    // version string with no separator.
    String subject = alarmList.getResources().getString(R.string.str_email_subject)
      + ":" + alarmList.getResources().getString(R.string.str_share_subject)
      + alarmList.getResources().getString(R.string.version);

    String text = alarmList.getResources().getString(R.string.str_email_text);

    // EXTRA_EMAIL expects a String array, so recipients is passed unchanged.
    intent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
    intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
    alarmList.startActivity(Intent.createChooser(intent,
          alarmList.getResources().getString(R.string.str_email_title)));
  }

  private final AlarmList alarmList;
  private final String[] recipients;
}
