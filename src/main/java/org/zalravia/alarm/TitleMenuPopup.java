/*
 * Builds a full-screen popup menu for AlarmList and handles clicks on its items. Quit finishes the
 * activity, and feedback opens a dialog whose button hands off to FeedbackClickListener. Settings
 * calls back into AlarmList, and about shows an information dialog whose button is handled by
 * AboutClickListener. Clicking the menu's root layout dismisses the popup, and the caller shows it
 * through getPopupWindow.
 */
package org.zalravia.alarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.zalravia.alarmlady.AlarmList;
import org.zalravia.alarmlady.R;

public class TitleMenuPopup implements OnClickListener
{
    private final PopupWindow popupWindow;
    /**
     * Package-visible so the dialog listeners can read resources and start activities through it.
     */
    Activity activity;
    private AlarmList alarmList;
    private boolean reportMode = false;

    public TitleMenuPopup(AlarmList activity, boolean reportMode)
    {
        super();
        this.activity = activity;
        this.alarmList = activity;
        this.reportMode = reportMode;
        View contentView = inflateMenu(activity);
        // PopupWindow(View) starts at zero size, so width and height are set to fill the parent.
        popupWindow = new PopupWindow(contentView);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.PopAnimation);
    }

    private View inflateMenu(Activity activity)
    {
        View contentView = activity.getLayoutInflater().inflate(R.layout.title_popupwindow_menu, null);
        // The root layout gets this listener too, so a tap that misses every item reaches the
        // rlyt_menu case and dismisses the popup.
        contentView.findViewById(R.id.rlyt_menu).setOnClickListener(this);
        contentView.findViewById(R.id.action_quit).setOnClickListener(this);
        contentView.findViewById(R.id.action_feedback).setOnClickListener(this);
        contentView.findViewById(R.id.action_setting).setOnClickListener(this);
        contentView.findViewById(R.id.action_about).setOnClickListener(this);
        return contentView;
    }

    public PopupWindow getPopupWindow()
    {
        return popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        String[] email = new String[] { "feedback@mail.example" };
        // Quit, feedback, settings and about leave the popup showing; only a click on the root
        // layout dismisses it.
        switch (v.getId())
        {
        case R.id.action_quit:
            activity.finish();
            break;
        case R.id.action_feedback:
            AlertDialog aboutDialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.FEEDBACK)
                    .setMessage(R.string.info2)
                    .setPositiveButton(R.string.emailto, new FeedbackClickListener(this));
            aboutDialog = builder.create();
            aboutDialog.show();

            break;

        case R.id.action_setting:
            alarmList.showSettingsDialog();
            break;

        case R.id.action_about:
            // Reuses the builder and dialog variables declared in the feedback case, which Java
            // allows because both are assigned here before use.
            builder = new AlertDialog.Builder(alarmList).setIcon(R.drawable.clockmini).setTitle(R.string.myTitle)
                    .setMessage(R.string.info).setPositiveButton(R.string.returnn, new AboutClickListener(this));
            aboutDialog = builder.create();
            aboutDialog.show();
            break;
        case R.id.rlyt_menu:
        {
            if (popupWindow != null && popupWindow.isShowing())
            {
                popupWindow.dismiss();
            }
        }
            break;
        }
    }
}
