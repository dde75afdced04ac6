/*
 * Static file helpers: a streaming copy, a delete that reports failure as an exception, and a
 * one-level folder scan that appends mp3, wma and aac files as five-column rows to a caller's
 * list. The scan decides what counts as audio through getExtension and isAudioExtension.
 */
package org.zalravia.alarm;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils
{

    /**
     * Copies in 4096-byte chunks and overwrites an existing target. Errors while reading or
     * writing propagate, but errors on close are ignored. If the output can't be opened, the input
     * is still closed.
     */
    public static void copyFile(String oldPath, String newPath) throws IOException
    {
        File oldfile = new File(oldPath);
        File newfile = new File(newPath);
        InputStream in = new FileInputStream(oldfile);
        try
        {
            OutputStream out = new FileOutputStream(newfile);
            try
            {
                byte[] buffer = new byte[4096];
                int readByte = 0;
                while ((readByte = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, readByte);
                }
            }
            finally
            {
                if (out != null)
                {
                    try
                    {
                        out.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public static void deleteFile(String filePath) throws Exception
    {
        File file = new File(filePath);
        // File.delete returns false rather than throwing, so any failure, including a missing
        // file, becomes an IOException here.
        if (!file.delete())
            throw new IOException("Cannot delete " + filePath);
    }

    /**
     * Adds one five-column row per file whose extension is mp3, wma or aac. Columns 1 and 2 stay
     * empty and columns 3 and 4 both hold the absolute path. Subfolders are not searched. A path
     * that is no readable folder adds no rows.
     */
    public static void scanAudioFiles(Context context, List<String[]> list, String path) throws Exception
    {
        // listFiles returns null when the path is not a folder or can't be read.
        File[] allFiles = new File(path).listFiles();
        if (allFiles == null)
            return;
        for (File file : allFiles)
        {
            String extension = getExtension(file.getName());
            if (isAudioExtension(extension))
            {
                list.add(new String[] { file.getName(), "", "", file.getAbsolutePath(), file.getAbsolutePath() });
            }
        }
    }

    public static String getExtension(String partialFileName)
    {
        if (partialFileName == null)
            return "";
        // Takes the text after the last dot, so "a.tar.MP3" gives "mp3". A name with no dot gives
        // "", and so does null.
        int dot = partialFileName.lastIndexOf(".");
        if (dot == -1)
            return "";
        return partialFileName.substring(dot + 1).toLowerCase();
    }

    public static boolean isAudioExtension(String extension)
    {
        // Compares against lower-case names, which matches what getExtension returns.
        return extension != null && (extension.equals("mp3") || extension.equals("wma") || extension.equals("aac"));
    }
}
