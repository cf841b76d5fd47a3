/*
 * Writes a paged data file: a header from DeviceRecord.toBytes, a two-byte page count, then the
 * bytes passed to write. When indexExist is 1, open also reserves 3600 zero ints after the count
 * and starts a side ".index" file, and recordPage appends the current data position to it for each
 * page. close fills in the count, copies the index bytes in after it and deletes the side file.
 * Calls go open, then write and recordPage, then close, and the synchronized methods share both
 * file handles.
 */
package com.dralafen;

import com.dralafen.error.NoIndexFileException;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public final class PageFileWriter {
    static final int SIGN_BIT = Integer.MIN_VALUE;
    BufferedRandomFile dataFile;
    long dataLength;
    BufferedRandomFile indexFile;
    public String name;
    /**
     * Filled from the header's ids array, so duplicates collapse; isValidByte only checks
     * membership.
     */
    HashSet validBytes = new HashSet();
    /**
     * Starts at -1 and each recordPage adds one, so three calls leave 2 as the count that close
     * writes.
     */
    short pageCount = -1;
    DeviceRecord config;

    public PageFileWriter(DeviceRecord deviceRecord) {
        this.config = deviceRecord;
        initValidBytes();
    }

    private void setName(String name) {
        this.name = name;
    }

    // Appends the contents of the ".index" file beside the given file to it.
    private static void buildIndex(String str) throws UnknownFileException, UnknownVersionException, IOException, NoIndexFileException {
        File file = new File(str);
        if (file.exists()) {
            String substring = str + ".index";
            File file2 = new File(substring);
            if (file2.exists()) {
                EcgReader ecgReader = new EcgReader();
                ecgReader.open(str);
                int i = ecgReader.dataOffset;
                ecgReader.release();
                short length = (short) ((int) (file2.length() / 4));
                BufferedRandomFile bufferedRandomFile = new BufferedRandomFile();
                bufferedRandomFile.setFile(file);
                bufferedRandomFile.seek(i);
                bufferedRandomFile.writeShort(length);
                BufferedRandomFile bufferedRandomFile2 = new BufferedRandomFile();
                bufferedRandomFile2.setFile(file2);
                long length2 = bufferedRandomFile2.length();
                long j = 0;
                while (j < length2) {
                    byte[] bArr = new byte[1024];
                    int read = bufferedRandomFile2.read(bArr);
                    if (read != -1) {
                        j += (long) read;
                        bufferedRandomFile.writeBytes(bArr, read);
                        bufferedRandomFile.flush();
                    } else {
                        break;
                    }
                }
                bufferedRandomFile2.close();
                bufferedRandomFile2.delete();
                bufferedRandomFile.close();
                return;
            }
            throw new NoIndexFileException(file2);
        }
        throw new NoIndexFileException(file);
    }

    private void initValidBytes() {
        byte[] bArr = this.config.ids;
        for (byte b : bArr) {
            this.validBytes.add(b);
        }
    }

    public final String getPath() {
        return this.dataFile.targetFile.getAbsolutePath();
    }

    public final synchronized void open(String str) throws IOException {
        this.dataFile = new BufferedRandomFile();
        this.dataFile.tag = this.name + " main ";
        this.dataFile.createFile(str + "");
        this.dataFile.open();
        byte[] toBytes = this.config.toBytes();
        this.dataFile.write(toBytes);
        // Kept so close can seek back to the page-count slot right after the header.
        this.dataLength = (long) toBytes.length;
        this.dataFile.output.writeShort(0);
        if (this.config.indexExist == 1) {
            int i = 0;
            while (((long) i) < 3600) {
                this.dataFile.output.writeInt(0);
                i++;
            }
            this.indexFile = new BufferedRandomFile();
            this.indexFile.tag = this.name + " index ";
            this.indexFile.createFile(str + ".index");
            this.indexFile.open();
        }
        this.dataFile.flush();
    }

    public final synchronized void recordPage(boolean z) throws IOException {
        if (this.indexFile != null) {
            // The position is cast to int, which leaves bit 31 for the flag. For example, position
            // 5000 when flagged is stored as 5000 | Integer.MIN_VALUE, which is -2147478648.
            int i = (int) this.dataFile.position();
            // the high bit marks a flagged page
            if (z) {
                i |= SIGN_BIT;
            }
            BufferedRandomFile indexFile = this.indexFile;
            // Once the index file is closed no entry is written, but pageCount below still grows.
            if (indexFile.isOpen()) {
                synchronized (indexFile.output) {
                    indexFile.output.writeInt(i);
                }
            }
        }
        this.pageCount++;
    }

    public final synchronized void write(byte[] bArr) throws IOException {
        this.dataFile.write(bArr);
    }

    public final boolean isValidByte(byte b) {
        return this.validBytes.contains(b);
    }

    public final synchronized void flush() throws IOException {
        this.dataFile.flush();
    }

    /**
     * Reopens the data file, seeks to dataLength and writes the final page count. It then copies
     * the index file through the same handle in 1024-byte chunks, following the count where open
     * reserved the zero table. The index file is deleted and set to null, so a later recordPage
     * adds no entries.
     */
    public final synchronized void close() throws IOException {
        long j = 0;
        this.dataFile.close();
        this.dataFile.open();
        this.dataFile.seek(this.dataLength);
        this.dataFile.writeShort(this.pageCount);
        if (this.indexFile != null) {
            this.indexFile.close();
            this.indexFile.open();
            this.indexFile.seek(0);
            long length = this.indexFile.length();
            while (j < length) {
                byte[] bArr = new byte[1024];
                int read = this.indexFile.read(bArr);
                if (read != -1) {
                    j += (long) read;
                    this.dataFile.writeBytes(bArr, read);
                    this.dataFile.flush();
                } else {
                    break;
                }
            }
            this.indexFile.close();
            this.indexFile.delete();
            this.indexFile = null;
        }
        this.dataFile.close();
    }

    public final long getLength() {
        return this.dataFile.targetFile.length();
    }

    /**
     * Deletes the data file, and the index file when one exists; nothing is written.
     */
    public final synchronized void sync() throws IOException {
        this.dataFile.delete();
        if (this.indexFile != null) {
            this.indexFile.delete();
        }
    }
}
