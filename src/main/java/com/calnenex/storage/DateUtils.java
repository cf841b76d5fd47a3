/*
 * Converts between epoch-millisecond strings, compact yyyyMMddHHmmss timestamps and several
 * display formats using SimpleDateFormat in the device's default time zone. Each method catches
 * any parse or format exception, prints it and returns an empty string instead of throwing. The
 * type constant groups share the values 1 to 4, and the later two groups add 5, so a constant from
 * any group selects the same branch.
 */
package com.calnenex.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {
	public static final int FORMAT_TYPE_TIMESTAMP = 1;

	public static final int FORMAT_TYPE_TIME = 2;

	public static final int FORMAT_TYPE_DATE = 3;

	public static final int FORMAT_TYPE_DATE_TIME = 4;

   public static final int FORMAT_TYPE_TIMESTAMP_2 = 1;

    public static final int FORMAT_TYPE_TIME_2 = 2;

    public static final int FORMAT_TYPE_DATE_2 = 3;

    public static final int FORMAT_TYPE_DATE_TIME_2 = 4;

    public static final int FORMAT_TYPE_MINUTE_2 = 5;

    /**
     * Reads the text as epoch milliseconds and renders it as yyyyMMddHHmmss in the default zone.
     * Non-numeric or null input makes Long.parseLong throw; the exception is printed and "" is
     * returned.
     */
    public static String timestampToDateText(String timestamp) {
        try {
            Date date = new Date(Long.parseLong(timestamp));
            String result = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
            return result;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Parses a yyyyMMddHHmmss string and re-renders it according to type. Type 1 returns the epoch
     * milliseconds as text. The other types re-render the parsed value, e.g. the HHmmss part
     * 143005 with type 2 gives "14-30-05".
     */
    public static String formatDateText(String value, int type) {
        String result = "";
        SimpleDateFormat sdf = null;

        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
            java.util.Date date = sdf2.parse(value);
            long time = date.getTime();
            // Rebuilds the Date from its millisecond value; the rebuilt date equals the parsed
            // one.
            date = new Date(time);

            if (type == FORMAT_TYPE_TIMESTAMP_2) {
                return time + "";
            } else if (type == FORMAT_TYPE_TIME_2) {
                // Uses hyphens rather than colons. EcgRecordDao uses this form as the first part
                // of fileBaseName.
                sdf = new SimpleDateFormat("HH-mm-ss"); 
            } else if (type == FORMAT_TYPE_DATE_2) {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            } else if (type == FORMAT_TYPE_DATE_TIME_2) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else if (type == FORMAT_TYPE_MINUTE_2) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }

            // A type outside 1 to 5 leaves sdf null, and a null or unparsable value fails at
            // parse. In both cases the exception is caught and "" is returned.
            result = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public static final int FORMAT_TYPE_TIMESTAMP_3 = 1;

    public static final int FORMAT_TYPE_TIME_3 = 2;

    public static final int FORMAT_TYPE_DATE_3 = 3;

    public static final int FORMAT_TYPE_DATE_TIME_3 = 4;

    public static final int FORMAT_TYPE_MINUTE_3 = 5;

    /**
     * Same as formatDateText, but the input must be yyyy-MM-dd HH:mm:ss. Here type 4 converts back
     * to the compact yyyyMMddHHmmss form.
     */
    private static String formatDateTextFromDateTime(String value, int type) {
        String result = "";
        SimpleDateFormat sdf = null;

        try {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            java.util.Date date = sdf2.parse(value);
            long time = date.getTime();
            date = new Date(time);

            if (type == FORMAT_TYPE_TIMESTAMP_3) {
                return time + "";
            } else if (type == FORMAT_TYPE_TIME_3) {
                sdf = new SimpleDateFormat("HH-mm-ss");
            } else if (type == FORMAT_TYPE_DATE_3) {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            } else if (type == FORMAT_TYPE_DATE_TIME_3) {
                sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            } else if (type == FORMAT_TYPE_MINUTE_3) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            }

            // As in formatDateText, an unknown type or bad input ends in the catch block and
            // returns "".
            result = sdf.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
}
