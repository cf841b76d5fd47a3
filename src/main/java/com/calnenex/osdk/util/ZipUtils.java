package com.calnenex.osdk.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Adds files to a zip stream.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Adds the file dir + name as one entry called name.
     */
    public static void addToZip(String dir, String name, ZipOutputStream zos) throws IOException {
        // dir must end with a separator: dir "a/" and name "b.txt" read a/b.txt.
        InputStream in = new FileInputStream(dir + name);
        try {
            // Only name is stored, so the folder does not appear inside the zip.
            zos.putNextEntry(new ZipEntry(name));
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                zos.write(buf, 0, n);
            }
            // The entry is closed but zos stays open, so the caller can add more entries and then
            // close it.
            zos.closeEntry();
        } finally {
            in.close();
        }
    }
}
