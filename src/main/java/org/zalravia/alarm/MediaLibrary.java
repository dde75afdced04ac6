package org.zalravia.alarm;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads audio entries from the media store into RingtoneInfo objects and turns them into
 * five-column rows.
 */
public class MediaLibrary
{
    private ArrayList<RingtoneInfo> items;
    private Context context;

    public MediaLibrary(Context context)
    {
        items = new ArrayList<RingtoneInfo>();
        this.context = null;
        this.context = context;
    }

    /**
     * Adds rows whose stored path lies anywhere below path, subfolders included. Nothing is added
     * when there is no context.
     */
    public void addItemsUnder(String path, List<String[]> groupData)
    {
        if (context != null)
        {
            loadMediaStore();
            int size = items.size();
            // The trailing separator stops "/music2/a.mp3" from matching path "/music".
            String str = path + File.separator;
            for (int i = 0; i < size; i++)
            {
                String fullPath = items.get(i).getPath();
                if (fullPath.contains(str))
                {
                    groupData.add(toRow(items.get(i)));
                }
            }
        }
    }

    /**
     * DATE_MODIFIED is in seconds, hence the ×1000 to milliseconds; DURATION is already in
     * milliseconds. Column 1 is the size text built in readRow.
     */
    private String[] toRow(RingtoneInfo ringtoneInfo)
    {
        String[] str = new String[5];
        str[0] = ringtoneInfo.getFileName();
        str[1] = ringtoneInfo.getSize();
        Date date = new Date(ringtoneInfo.getDateModified() * 1000L);
        str[2] = TimeFormatter.formatDate(context, date);
        date = new Date(ringtoneInfo.getDuration());
        str[3] = TimeFormatter.formatDuration(context, date);
        str[4] = ringtoneInfo.getPath();
        return str;
    }

    /**
     * Exact complement of addItemsUnder: adds rows whose path does not contain path plus the
     * separator.
     */
    public void addItemsOutside(String path, List<String[]> groupData)
    {
        if (context != null)
        {
            loadMediaStore();
            int size = items.size();
            String str = path + File.separator;
            for (int i = 0; i < size; i++)
            {
                String fullPath = items.get(i).getPath();
                if (!(fullPath.contains(str)))
                {
                    groupData.add(toRow(items.get(i)));
                }
            }
        }
    }

    /**
     * readRow reads columns by index, so the projection order must stay as listed. Only MPEG and
     * WMA entries are returned. Each call replaces the entries of the one before; a null cursor or
     * an empty result leaves none.
     */
    public void loadMediaStore()
    {
        Cursor cursor;
        items.clear();
        // Each ? takes one value from mimeN, in order.
        String mimecondition = "mime_type=? or mime_type=?";
        String[] mimeN = new String[] { "audio/mpeg", "audio/x-ms-wma" };

        cursor = context.getContentResolver()
                .query(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[] { android.provider.MediaStore.Audio.Media._ID, // 0
                                android.provider.MediaStore.Audio.Media.DISPLAY_NAME,
                                android.provider.MediaStore.Audio.Media.TITLE,
                                android.provider.MediaStore.Audio.Media.DURATION,
                                android.provider.MediaStore.Audio.Media.ARTIST,
                                android.provider.MediaStore.Audio.Media.ALBUM,
                                android.provider.MediaStore.Audio.Media.YEAR,
                                android.provider.MediaStore.Audio.Media.MIME_TYPE,
                                android.provider.MediaStore.Audio.Media.SIZE,
                                android.provider.MediaStore.Audio.Media.DATA,
                                android.provider.MediaStore.Audio.Media.DATE_MODIFIED }, mimecondition, mimeN, null);

        if (cursor != null)
        {
            if (cursor.moveToFirst())
            {
                readRows(cursor);
            }
            else
            {
                cursor.close();
            }
        }
    }

    /**
     * Requires the cursor to be on its first row already. Rows with a null display name or data
     * path are skipped. The loop stops on the last row, which is then read after the loop under the
     * same rule. Closes the cursor.
     */
    public void readRows(Cursor cursor)
    {
        while (!cursor.isLast())
        {
            if (cursor.getString(1) != null && cursor.getString(9) != null)
            {
                readRow(cursor);
                cursor.moveToNext();
            }
            else
            {
                cursor.moveToNext();
            }
        }
        if (cursor.getString(1) != null && cursor.getString(9) != null)
        {
            readRow(cursor);
        }
        cursor.close();
    }

    private void readRow(Cursor cursor)
    {
        RingtoneInfo ringtoneInfo = new RingtoneInfo();
        // Indices follow the projection in loadMediaStore.
        ringtoneInfo.setFileName(cursor.getString(1));
        ringtoneInfo.setTitle(cursor.getString(2));
        ringtoneInfo.setDuration(cursor.getInt(3));
        ringtoneInfo.setArtist(cursor.getString(4));
        ringtoneInfo.setAlbum(cursor.getString(5));
        // Index 6 is the YEAR column.
        if (cursor.getString(6) != null)
        {
            ringtoneInfo.setYear(cursor.getString(6));
        }
        else
        {
            ringtoneInfo.setYear("undefine");
        }
        // The query only admits these two MIME types, so one of the branches always applies.
        if ("audio/mpeg".equals(cursor.getString(7).trim()))
        {
            ringtoneInfo.setFormat("mp3");
        }
        else if ("audio/x-ms-wma".equals(cursor.getString(7).trim()))
        {
            ringtoneInfo.setFormat("wma");
        }
        if (cursor.getString(8) != null)
        {
            // Bytes to MiB, cut to four characters: 3,500,000 bytes gives 3.3378… and then
            // "3.33M"; 12,345,678 bytes gives "11.7M".
            float f = ((float) cursor.getInt(8)) / 1024 / 1024;
            String data = String.valueOf(f);
            data = data.substring(0, Math.min(4, data.length()));
            data = data + "M";
            ringtoneInfo.setSize(data);
        }
        else
        {
            ringtoneInfo.setSize("undefine");
        }
        if (cursor.getString(9) != null)
        {
            ringtoneInfo.setPath(cursor.getString(9));
        }
        ringtoneInfo.setDateModified(cursor.getLong(10));
        items.add(ringtoneInfo);
    }

    /**
     * Returns the title, duration and artist of the entry whose path equals "/mnt" plus val
     * and whose title equals the file name. "/sdcard/a.mp3" therefore matches "/mnt/sdcard/a.mp3".
     * If the file is missing, there is no context or nothing matches, all three are null.
     */
    public String[] getItemInfo(String val)
    {
        String[] str = new String[3];
        File file = new File(val);
        String title = file.getName();
        String descr = "/mnt" + file.getPath();

        if (file.exists() && context != null)
        {
            loadMediaStore();
            int size = items.size();
            for (int i = 0; i < size; i++)
            {
                if (items.get(i).getPath().equals(descr) && items.get(i).getFileName().equals(title))
                {
                    str[0] = items.get(i).getTitle();
                    str[1] = String.valueOf(items.get(i).getDuration());
                    str[2] = items.get(i).getArtist();
                    return str;
                }
            }
        }
        return str;
    }
}
