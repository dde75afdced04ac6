/*
 * Serves as the positive-button handler for the about dialog that TitleMenuPopup builds, and its
 * click runs no code of its own.
 */
package org.zalravia.alarm;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class AboutClickListener implements OnClickListener
{
    private final TitleMenuPopup titleMenuPopup;

    AboutClickListener(TitleMenuPopup titleMenuPopup)
    {
        this.titleMenuPopup = titleMenuPopup;
    }

    public void onClick(DialogInterface dialog, int whichButton)
    {
        // Nothing to do; the dialog closes itself.
    }
}
