/*
 * Positive-button handler for the feedback dialog. On click it builds a plain-text ACTION_SEND
 * intent addressed to the feedback mailbox. The subject is the email subject, a colon, the share
 * subject and the version string. It shows the intent through a chooser titled from
 * str_email_title. Resources and the activity start go through the activity held by the
 * TitleMenuPopup it was built with.
 */
package org.zalravia.alarm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import org.zalravia.alarmlady.R;

class FeedbackClickListener implements OnClickListener
{
    private final TitleMenuPopup titleMenuPopup;

    FeedbackClickListener(TitleMenuPopup titleMenuPopup)
    {
        this.titleMenuPopup = titleMenuPopup;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

        intent.setType("text/plain");
        String emailSubject = this.titleMenuPopup.activity.getResources().getString(R.string.str_email_subject) + ":"
                + this.titleMenuPopup.activity.getResources().getString(R.string.str_share_subject)
                + this.titleMenuPopup.activity.getResources().getString(R.string.version);
        String emailText = this.titleMenuPopup.activity.getResources().getString(R.string.str_email_text);
        String[] email = new String[] { "feedback@mail.example" };

        intent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, emailText);

        this.titleMenuPopup.activity.startActivity(Intent.createChooser(intent,
                this.titleMenuPopup.activity.getResources().getString(R.string.str_email_title)));
    }
}
