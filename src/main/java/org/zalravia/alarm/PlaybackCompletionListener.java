/*
 * Runs when the shared player finishes a file. It resets the player to idle, shows the stopped
 * state in the voice UI and sets "Playing" to false in the shared state map.
 */
package org.zalravia.alarm;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener
{
    private final AlarmPlayer alarmPlayer;

    PlaybackCompletionListener(AlarmPlayer alarmPlayer)
    {
        this.alarmPlayer = alarmPlayer;
    }

    public void onCompletion(MediaPlayer mp)
    {
        AlarmPlayer.player.reset();
        this.alarmPlayer.voiceController.showStopped(this.alarmPlayer.context);
        this.alarmPlayer.state.put("Playing", false);
    }
}
