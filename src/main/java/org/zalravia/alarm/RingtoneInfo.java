/*
 * Plain holder for one audio entry. Each field is written through its setter and read back through
 * its getter, with no checks and no derived values, so whatever the filler stores is returned as
 * is.
 */
package org.zalravia.alarm;

/**
 * One audio entry of the media store, as MediaLibrary fills it: the file name, title, duration in
 * milliseconds, artist, album, year, format ("mp3" or "wma"), size text, path, and the time it was
 * last modified in seconds.
 */
public class RingtoneInfo
{
    private String fileName;
    private String title;
    /**
     * Milliseconds, so 90000 is a minute and a half.
     */
    private int duration;
    private String artist;
    private String album;
    private String year;
    private String format;
    /**
     * Kept as display text, not a number, so it is shown exactly as stored.
     */
    private String size;
    private String path;
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date from it.
     */
    private long dateModified;

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public String getArtist()
    {
        return artist;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public void setAlbum(String album)
    {
        this.album = album;
    }

    public void setYear(String year)
    {
        this.year = year;
    }

    public void setFormat(String format)
    {
        this.format = format;
    }

    public String getSize()
    {
        return size;
    }

    public void setSize(String size)
    {
        this.size = size;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public long getDateModified()
    {
        return dateModified;
    }

    public void setDateModified(long dateModified)
    {
        this.dateModified = dateModified;
    }
}
