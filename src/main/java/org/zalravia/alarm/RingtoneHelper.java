/*
 * Queries the internal audio table of MediaStore for every sound flagged as a ringtone, an alarm
 * or a notification, and turns each one into a five-field row for the ring lists. The Context
 * given to the constructor is kept and used for both the query and the label string.
 */
package org.zalravia.alarm;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import org.zalravia.alarmlady.R;

/**
 * Lists the system's own ringtone, alarm and notification sounds.
 */
public class RingtoneHelper
{
    private Context context;

    public RingtoneHelper(Context context)
    {
        this.context = context;
    }

    /**
     * One row {title, "", "", short-ring label, file path} per sound of the internal media store;
     * rows without a title or path are left out. No cursor or no rows gives an empty list.
     */
    public List<String[]> getAllRingtones()
    {
        List<String[]> rows = new ArrayList<String[]>();
        // The three "1" arguments fill the three ?s in order, and OR takes a sound that has any
        // one of the flags.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA },
                MediaStore.Audio.Media.IS_RINGTONE + "=? OR " + MediaStore.Audio.Media.IS_ALARM + "=? OR "
                        + MediaStore.Audio.Media.IS_NOTIFICATION + "=?",
                new String[] { "1", "1", "1" }, null);
        // ContentResolver.query may return null, for instance when the provider can't be reached;
        // the empty list is returned then.
        if (cursor == null)
        {
            return rows;
        }
        try
        {
            String shortRing = context.getString(R.string.str_ring_short_ring);
            while (cursor.moveToNext())
            {
                // Column 0 is TITLE and column 1 is DATA, in the projection's order.
                String title = cursor.getString(0);
                String path = cursor.getString(1);
                if (title != null && path != null)
                {
                    rows.add(new String[] { title, "", "", shortRing, path });
                }
            }
        }
        finally
        {
            // finally closes the cursor even when reading a row throws, so no cursor is left open.
            cursor.close();
        }
        return rows;
    }
}
