/*
 * Holds one file-upload job: a name, date and time strings, a file list and a duration, all set
 * once by the constructor. The private accessors return these values, and the file list reads
 * allow for a null array.
 */
package com.calnenex.storage;

/**********************************************************<BR>
 [功能说明]  上传文件的任务. <BR>
 **********************************************************/
public final class UploadTask
{

    String name;
    String date;
    String[] files;
    String time;
    long   duration;

    public UploadTask(String name, String date, String time, String[] files, long duration)
    {
        this.name = name;
        this.date = date;
        this.files = files;
        this.time = time;
        this.duration = duration;
    }

    private int fileCount()
    {
        return this.files == null ? 0 : this.files.length;
    }

    /**
     * Returns null when the list is null or the index is outside 0 to length minus one. For
     * example, index 2 of a two-file list gives null.
     */
    private String getFile(int index)
    {
        String file = null;
        if (this.files != null)
        {
            int count = this.files == null ? 0 : this.files.length;
            if (index >= 0 && index < count)
            {
                file = this.files[index];
            }
        }
        return file;
    }

    private String getTime()
    {
        return this.time;
    }

    private String getName()
    {
        return this.name;
    }
    
    private long getDuration()
    {
        return this.duration;
    }

}
