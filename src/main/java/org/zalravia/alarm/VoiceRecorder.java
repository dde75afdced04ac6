/*
 * Wraps one MediaRecorder that records microphone audio as AMR-NB into a 3GP file, and lists the
 * .3gp recordings in a folder. Calls must follow MediaRecorder's order: createRecorder, then
 * startRecording, then stopRecording or resetRecorder, and release when done. Every method that
 * uses the recorder except release does so without a null check. The recording flag follows start
 * and stop, and a failed start leaves it false.
 */
package org.zalravia.alarm;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VoiceRecorder
{
    private static VoiceRecorder instance = null;
    public static String FILE_EXTENSION = ".3gp";
    private MediaRecorder recorder = null;

    private String outputPath = null;
    private boolean recording = false;

    private VoiceRecorder()
    {
    }

    public boolean isRecording()
    {
        return recording;
    }

    /**
     * Creates the instance on first call, with no locking.
     */
    public static VoiceRecorder getInstance()
    {
        if (instance == null)
        {
            instance = new VoiceRecorder();
        }
        return instance;
    }

    public void createRecorder()
    {
        recorder = new MediaRecorder();
    }

    public void release()
    {
        try
        {
            if (recorder != null)
            {
                recorder.release();
            }
        }
        catch (Exception e)
        {
            Log.v("alarmApp", "Failed to release!" + e);
        }
        // The flag is cleared even when release throws. The field keeps the released recorder, so
        // createRecorder must run before recording again.
        recording = false;
    }

    @SuppressWarnings("deprecation")
    public void startRecording(String outputPath)
    {
        try
        {
            // Source, format and encoder must be set in this order before setOutputFile and
            // prepare.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            this.outputPath = outputPath;
            // "/x/memo" becomes "/x/memo.3gp", and a path already ending in .3gp is kept as it is.
            if (!this.outputPath.endsWith(FILE_EXTENSION))
            {
                this.outputPath += FILE_EXTENSION;
            }
            recorder.setOutputFile(this.outputPath);
            recorder.prepare();
            recorder.start();
            recording = true;
        }
        catch (Exception e)
        {
            // A failure is logged and swallowed. recording then stays false, while outputPath may
            // already hold the new path.
            Log.v("alarmApp", "Failed to start record!" + e);
        }
    }

    public void resetRecorder() throws Exception
    {
        recorder.reset();
    }

    @SuppressWarnings("deprecation")
    public void stopRecording() throws Exception
    {
        // Cleared before stop, so the flag is false even if stop throws.
        recording = false;
        // stop throws when no recording has started, and reset then does not run.
        recorder.stop();
        recorder.reset();
    }

    public String getOutputPath()
    {
        return outputPath;
    }

    public List<String> listMediaPaths(String mediaPath)
    {
        List<String> files = new ArrayList<String>();
        try
        {
            File directory = new File(mediaPath);
            File[] root = directory.listFiles();
            // listFiles returns null for a missing folder. The resulting exception is caught and
            // an empty list is returned.
            for (File file : root)
            {
                String path = file.getPath();
                if (path.endsWith(FILE_EXTENSION))
                {
                    files.add(path);
                }
            }
        }
        catch (Exception e)
        {
            Log.v("alarmApp", "Failed to get media files!" + e);
        }
        return files;
    }

    public List<String> listMediaNames(String mediaPath)
    {
        List<String> files = new ArrayList<String>();
        try
        {
            File directory = new File(mediaPath);
            File[] root = directory.listFiles();
            // Applies the same filter as listMediaPaths but collects bare file names, and a
            // missing folder likewise gives an empty list.
            for (File file : root)
            {
                String name = file.getName();
                if (name.endsWith(FILE_EXTENSION))
                {
                    files.add(name);
                }
            }
        }
        catch (Exception e)
        {
            Log.v("alarmApp", "Failed to get media file names!" + e);
        }
        return files;
    }
}
