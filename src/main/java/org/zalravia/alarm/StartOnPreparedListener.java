/*
 * Starts the shared player once the prepareAsync call made in AlarmPlayer.playFile has finished
 * preparing it.
 */
package org.zalravia.alarm;

import android.media.MediaPlayer;

class StartOnPreparedListener implements MediaPlayer.OnPreparedListener
{
    private final AlarmPlayer alarmPlayer;

    StartOnPreparedListener(AlarmPlayer alarmPlayer)
    {
        this.alarmPlayer = alarmPlayer;
    }

    public void onPrepared(MediaPlayer mp)
    {
        mp.start();
    }
}
