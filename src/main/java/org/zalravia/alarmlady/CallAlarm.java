package org.zalravia.alarmlady;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Glue class: connects the alarm broadcast to the AlarmAlert
 * activity.  Passes the received extras through.
 */
public class CallAlarm extends BroadcastReceiver 
{

    @Override
    public void onReceive(Context context, Intent intent) 
    {
        
    	Log.v("lzkjApp", "CallAlarm.onReceive");
    	System.out.println("CallAlarm.onReceive");
        Intent sender = new Intent(context, AlarmAlert.class);
        // Pass the intent's extras to the AlarmAlert activity.
        sender.putExtras(intent.getExtras());
        sender.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //to get around the fact that we are not an activity
        // Combined with NEW_TASK, each broadcast opens AlarmAlert in a new task instead of
        // bringing an existing one to the front.
        sender.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.startActivity(sender);
    }

}
