/*
 * Converts a device configuration, or a stored record header, into maps of Channel descriptors
 * keyed by the KEY_TYPE_INFO strings, and formats timestamps. buildRecordMap goes from
 * DeviceConfig to channels, and buildChannelMap goes back from a DeviceRecord header through
 * typeKey. The numeric channel ids (0 to 2 for ECG, then 21, 22, 23 and 25) tie the two directions
 * together. Sample rates travel as small codes through one shared table.
 */
package com.b.device;

import android.text.format.Time;

import com.dralafen.Channel;
import com.dralafen.EcgReader;
import com.dralafen.DeviceRecord;
import com.dralafen.error.UnknownFileException;
import com.dralafen.error.UnknownVersionException;
import com.dallatec.analysis.result.LeadTables;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public final class RecordHelper {
    public static final String KEY_TYPE_INFO_ECG = "KEY_TYPE_INFO_ECG";
    public static final String KEY_TYPE_INFO_ECG_ANALYSIS = "KEY_TYPE_INFO_ECG_ANALYSIS";
    public static final String KEY_TYPE_INFO_ACCELERATE = "KEY_TYPE_INFO_ACCELERATE";
    public static final String KEY_TYPE_INFO_ACCELERATE_ANALYSIS = "KEY_TYPE_INFO_ACCELERATE_ANALYSIS";
    public static final String KEY_TYPE_INFO_TEMPERATURE = "KEY_TYPE_INFO_TEMPERATURE";
    /**
     * These patterns use the % codes read by android.text.format.Time.format, not SimpleDateFormat
     * letters, so they fit only formatTime.
     */
    public static final String DATE_FORMAT = "%Y-%m-%d";
    public static final String TIME_FORMAT = "%H-%M-%S";
    public static final String DATE_TIME_FORMAT = "%Y-%m-%d %H:%M:%S";
    public static final String FILE_TIME_FORMAT = "%Y-%m-%d_%H%M%SZ";

    /**
     * Treats j as epoch milliseconds and formats it with a % pattern such as DATE_FORMAT, in the
     * zone a new Time object takes.
     */
    public static String formatTime(long j, String str) {
        Time time = new Time();
        time.set(j);
        return time.format(str);
    }

    // Opens the record file and returns the date of its start time.
    private static String readRecordDate(String path) throws UnknownFileException, UnknownVersionException, IOException {
        EcgReader reader = new EcgReader();
        reader.open(path);
        String date = formatTime(reader.getRecord().recordTime, DATE_FORMAT);
        reader.release();
        return date;
    }

    /**
     * Returns entries only for the parts the configuration enables, so a config with no ECG mode,
     * no accelerometer and no temperature yields an empty map. The ECG pair is skipped entirely
     * when ecgMode is null, which also keeps ecgModeToByte from switching on null.
     */
    public static HashMap buildRecordMap(DeviceConfig deviceConfig) {
        HashMap hashMap = new HashMap();
        if (deviceConfig.ecgMode != null) {
            byte ecgCode = ecgModeToByte(deviceConfig.ecgMode);
            HashMap hashMap2 = new HashMap();
            hashMap2.put("100", (byte) 0);
            hashMap2.put("128", (byte) 1);
            hashMap2.put("200", (byte) 2);
            hashMap2.put("256", (byte) 3);
            hashMap2.put("500", (byte) 4);
            // Looks the rate up by its decimal string, as toRateCode does: 256 becomes "256" and
            // code 3, while a rate missing from the table, such as 250, leaves b null and the code
            // -1.
            Byte b = (Byte) hashMap2.get(new StringBuilder(String.valueOf(deviceConfig.sampleRate)).toString());
            byte b2 = -1;
            if (b != null) {
                b2 = b.byteValue();
            }
            int channelCount = deviceConfig.channels;
            Channel channel = new Channel();
            channel.id = ecgCode;
            channel.gain = 1;
            channel.compression = 0;
            channel.precision = 12;
            channel.voltage = 3;
            channel.sampleIndex = b2;
            hashMap.put(KEY_TYPE_INFO_ECG, channel);
            // The analysis channel carries the fixed id 23, which typeKey maps back to
            // KEY_TYPE_INFO_ECG_ANALYSIS, and it shares the ECG rate code.
            Channel channel2 = new Channel();
            channel2.id = 23;
            channel2.gain = 0;
            channel2.compression = 0;
            channel2.precision = 0;
            channel2.voltage = 0;
            channel2.sampleIndex = b2;
            hashMap.put(KEY_TYPE_INFO_ECG_ANALYSIS, channel2);
        }
        if (deviceConfig.hasAccel) {
            // Both motion channels use sample code 3, which toSampleRate turns into 256.
            Channel channel3 = new Channel();
            channel3.id = 22;
            channel3.gain = 0;
            channel3.compression = 0;
            channel3.precision = 1;
            channel3.voltage = 0;
            channel3.sampleIndex = 3;
            hashMap.put(KEY_TYPE_INFO_ACCELERATE, channel3);
            Channel channel4 = new Channel();
            channel4.id = 25;
            channel4.gain = 0;
            channel4.compression = 0;
            channel4.precision = 1;
            channel4.voltage = 0;
            channel4.sampleIndex = 3;
            hashMap.put(KEY_TYPE_INFO_ACCELERATE_ANALYSIS, channel4);
        }
        if (deviceConfig.hasTemp) {
            Channel channel5 = new Channel();
            channel5.id = 21;
            channel5.gain = 0;
            channel5.compression = 0;
            channel5.precision = 0;
            channel5.voltage = 0;
            channel5.sampleIndex = 1;
            hashMap.put(KEY_TYPE_INFO_TEMPERATURE, channel5);
        }
        LeadTables.BatteryType batteryType = deviceConfig.battery;
        return hashMap;
    }

    /**
     * SimpleDateFormat takes the default zone when it is constructed, so building it while the
     * default is GMT+0 makes the output UTC with a +0000 offset; the process default is then left
     * at GMT+8 for every later caller.
     */
    private static String formatIso(long j) {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+0:00"));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8:00"));
        return simpleDateFormat.format(Long.valueOf(j));
    }

    private static String formatDateTime(long j) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(j));
    }

    /**
     * Inverse of toRateCode: code 4 gives 500, and any code outside 0 to 4 gives -1.
     */
    private static int toSampleRate(byte b) {
        HashMap hashMap = new HashMap();
        hashMap.put((byte) 0, 100);
        hashMap.put((byte) 1, 128);
        hashMap.put((byte) 2, 200);
        hashMap.put((byte) 3, 256);
        hashMap.put((byte) 4, 500);
        Integer num = (Integer) hashMap.get(Byte.valueOf(b));
        return num != null ? num.intValue() : -1;
    }

    private static byte toRateCode(int i) {
        HashMap hashMap = new HashMap();
        hashMap.put("100", (byte) 0);
        hashMap.put("128", (byte) 1);
        hashMap.put("200", (byte) 2);
        hashMap.put("256", (byte) 3);
        hashMap.put("500", (byte) 4);
        Byte b = (Byte) hashMap.get(new StringBuilder(String.valueOf(i)).toString());
        return b != null ? b.byteValue() : (byte) -1;
    }

    /**
     * The returned code is also the ECG channel id, and typeKey treats 0, 1 and 2 as ECG.
     */
    public static byte ecgModeToByte(LeadTables.EcgMode ecgMode) {
        switch (ecgMode) {
            case ECG_1:
                return 0;
            case ECG_3:
                return 1;
            case ECG_8:
                return 2;
            default:
                return -1;
        }
    }

    private static byte getDefaultValue() {
        return 1;
    }

    /**
     * Ids outside the listed cases give null, which buildChannelMap then uses as a map key.
     */
    private static String typeKey(int i) {
        switch (i) {
            case 0:
            case 1:
            case 2:
                return KEY_TYPE_INFO_ECG;
            case 21:
                return KEY_TYPE_INFO_TEMPERATURE;
            case 22:
                return KEY_TYPE_INFO_ACCELERATE;
            case 23:
                return KEY_TYPE_INFO_ECG_ANALYSIS;
            case 25:
                return KEY_TYPE_INFO_ACCELERATE_ANALYSIS;
            default:
                return null;
        }
    }

    /**
     * Requires every header array to hold at least dataTypeNum entries. Channels whose ids share a
     * key overwrite earlier ones, so ids 0 and 1 together leave only the later one under
     * KEY_TYPE_INFO_ECG. A header without ids yields null rather than an empty map.
     */
    private static HashMap buildChannelMap(DeviceRecord gCHeader) {
        HashMap hashMap = new HashMap();
        if (gCHeader.ids == null) {
            return null;
        }
        for (int i = 0; i < gCHeader.dataTypeNum; i++) {
            Channel channel = new Channel();
            channel.id = gCHeader.ids[i];
            channel.gain = gCHeader.gains[i];
            channel.compression = gCHeader.compressions[i];
            channel.precision = gCHeader.precisions[i];
            channel.voltage = gCHeader.voltages[i];
            channel.sampleIndex = gCHeader.samples[i];
            hashMap.put(typeKey(channel.id), channel);
        }
        return hashMap;
    }
}
