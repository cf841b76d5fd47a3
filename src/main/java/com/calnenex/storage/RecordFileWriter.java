/*
 * Writes RecordInfo values as comma-separated text into a directory fixed at construction. Each
 * record becomes one line of thirteen fields in a fixed order, and every field is followed by a
 * comma. formatRecords joins such lines with newlines, and writeSqlLog appends the result to a
 * file named by the current second plus a "_sql.txt" suffix. Each file write creates the directory
 * on demand, opens the file in append mode, and prints any I/O exception instead of throwing it.
 */
package com.calnenex.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Writes record data as comma-separated text files.
 */
public final class RecordFileWriter
{
    private String directory = "";

    private RecordFileWriter(final String directory)
    {
        // The slash is appended here so file names later resolve inside this directory. An empty
        // directory argument gives "/".
        this.directory = directory + "/";
    }

    private static String timestamp()
    {
        // Yields fourteen digits from year to second, so two calls within the same second return
        // the same text.
        return new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(new Date());
    }

    /**
     * Build a CSV-like line for a RecordInfo object.
     */
    private static String toCsvLine(final RecordInfo info)
    {
        // Field values are concatenated as they are, and the last field also gets a comma, so a
        // line holds thirteen commas and no newline.
        String sep = "";
        sep += info.userId + ",";
        sep += info.deviceId + ",";
        sep += info.isFromServer + ",";
        sep += info.sendStatus + ",";
        sep += info.createRecordTime + ",";
        sep += info.timestamp + ",";
        sep += info.duration + ",";
        sep += info.size + ",";
        sep += info.averageHeartRate + ",";
        sep += info.suspectedRisk + ",";
        sep += info.normalRange + ",";
        sep += info.dataUrl + ",";
        sep += info.fileBaseName + ",";
        return sep;
    }

    /**
     * Append content into a file under the writer directory.
     */
    private void appendToFile(final String name, final String content)
    {
        final File dir = new File(directory);
        if (!dir.exists())
        {
            // mkdirs also creates missing parent directories. Its result is not checked, so a
            // failure shows up as a FileNotFoundException below.
            dir.mkdirs();
        }
        File file = new File(dir, name);
        try
        {
            // The true argument opens the file in append mode, so repeated calls with the same
            // name add to its content rather than replace it.
            FileOutputStream o = new FileOutputStream(file, true);
            o.write(content.getBytes());
            o.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Write SQL log to a file.
     */
    private void writeSqlLog(final ArrayList<RecordInfo> records)
    {
        // The name changes only once per second, so calls within one second append to the same
        // file.
        final String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_sql.txt";
        final String sql = formatRecords(records);
        final File dir = new File(directory);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try
        {
            FileOutputStream o = new FileOutputStream(file, true);
            o.write(sql.getBytes());
            o.close();
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private static String formatRecords(final ArrayList<RecordInfo> records)
    {
        StringBuilder sb = new StringBuilder();
        for (RecordInfo info : records)
        {
            String val = "";
            val += info.userId + ",";
            val += info.deviceId + ",";
            val += info.isFromServer + ",";
            val += info.sendStatus + ",";
            val += info.createRecordTime + ",";
            val += info.timestamp + ",";
            val += info.duration + ",";
            val += info.size + ",";
            val += info.averageHeartRate + ",";
            val += info.suspectedRisk + ",";
            val += info.normalRange + ",";
            val += info.dataUrl + ",";
            val += info.fileBaseName + ",";
            sb.append(val).append("\n");
        }
        return sb.toString();
    }
}
