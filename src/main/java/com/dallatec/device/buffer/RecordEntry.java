package com.dallatec.device.buffer;

import java.util.ArrayList;

/**
 * One record file as the recorder reports it: its name, the record it belongs to, its length in
 * seconds, its start time, its size in bytes and the paths of its main and trend files.
 */
public final class RecordEntry {
    public String name;
    public long recordTime;
    public int frameCount;
    public long fileTime;
    public long size;
    public ArrayList files = new ArrayList();
}
