/*
 * Plays an audio file on the alarm stream through one shared MediaPlayer and keeps a caller's
 * state map and voice UI in step with playback. setup must run before stopPlayback or a completed
 * playback, since both read voiceController, context and state. playFile sets the alarm stream
 * volume, resets the player and prepares it asynchronously. StartOnPreparedListener then starts
 * it, and PlaybackCompletionListener resets it, sets "Playing" to false and shows the stopped UI.
 * The volume helpers scale a 0 to 1 fraction to the stream maximum.
 */
package org.zalravia.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.zalravia.alarmlady.voiceui.TrackHolder;

public class AlarmPlayer
{

    private static AlarmPlayer instance = new AlarmPlayer();
    /**
     * Static and shared by every instance, and the listeners reach it directly as
     * AlarmPlayer.player.
     */
    static MediaPlayer player = new MediaPlayer();
    TrackHolder voiceController;
    Context context;

    /**
     * Shared map in which the key "Playing" is set to false when playback stops or completes.
     */
    Map<String, Object> state;

    private AlarmPlayer()
    {
    }

    public void setup(TrackHolder voiceController, Context context, Map<String, Object> state)
    {
        this.voiceController = voiceController;
        this.context = context;
        this.state = state;
    }

    public void setMusicVolume(Context context, float vol)
    {
        AudioManager audio = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
        float maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        float newVol = (maxVol * vol);
        // A fraction of the stream maximum: with a maximum of 7, vol 0.1 gives 0.7, which is
        // raised to 1 so any nonzero volume stays audible. The int cast then truncates, so vol 0.5
        // of 7 gives 3.
        if (newVol < 1f && newVol > 0)
        {
            newVol = 1;
        }
        audio.setStreamVolume(AudioManager.STREAM_ALARM, (int) newVol, 0);

    }

    public void playFile(Context context, String filePath, float vol)
    {
        if (this.isPlaying())
            stopPlayback();
        AudioManager audio = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
        float maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        float newVol = (maxVol * vol);
        if (newVol < 1f && newVol > 0)
        {
            newVol = 1;
        }
        audio.setStreamVolume(AudioManager.STREAM_ALARM, (int) newVol, 0);
        Uri uri = Uri.fromFile(new File(filePath));
        try
        {
            player.reset();
            player.setDataSource(context, uri);
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setOnPreparedListener(new StartOnPreparedListener(AlarmPlayer.this));
            // Returns at once, and playback begins only in the prepared listener, so isPlaying
            // stays false in the meantime.
            player.prepareAsync();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // Set after the try block, so it is registered even when setDataSource throws.
        player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    /**
     * Stops playback, or resets a player that is still preparing so that its prepared listener
     * never starts it.
     */
    public void stopPlayback()
    {
        if (player.isPlaying())
        {
            player.stop();
            player.reset();
            state.put("Playing", false);
            voiceController.showStopped(context);
        }
        else
        {
            player.reset();
        }
    }

    public static AlarmPlayer getInstance()
    {
        return instance;
    }

    public boolean isPlaying()
    {
        return player.isPlaying();
    }

    public void setVolumeIfPlaying(Context context, MediaPlayer player, float vol)
    {
        try
        {
            // Checks the player passed in, not the shared one. An IllegalStateException from a
            // player in a bad state is swallowed and the volume is left unchanged.
            if (player != null && player.isPlaying())
            {
                AudioManager audio = (AudioManager) (context.getSystemService(Context.AUDIO_SERVICE));
                float maxVol = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                float newVol = (maxVol * vol);
                if (newVol < 1f && newVol > 0)
                {
                    newVol = 1;
                }
                audio.setStreamVolume(AudioManager.STREAM_ALARM, (int) newVol, 0);
            }
        }
        catch (IllegalStateException ie)
        {
        }
    }
}
