package com.draritra.mender.common.pub;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Current date parts and the date formats the lists show. Server times are "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtil {
	private static final Pattern DATE_TIME = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})(?: (\\d{2}):(\\d{2})(?::\\d{2})?)?");
	private static TimeUtil instance;

	public static synchronized TimeUtil getInstance() {
		if (instance == null) {
			instance = new TimeUtil();
		}
		return instance;
	}

	public int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 1 to 12. */
	public int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public int getCurrentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	public int getCurrentHour() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	public int getCurrentMinute() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}

	/** The day of a time, "yyyy-MM-dd"; the text itself when it holds no date. */
	public String formatDate2(String time) {
		Matcher m = find(time);
		return m == null ? StringUtil.StrTrim(time) : m.group(1) + "-" + m.group(2) + "-" + m.group(3);
	}

	/** The time inside the text shortened to "yyyy-MM-dd HH:mm"; text around it (a label) stays. */
	public String formatReplyTime2(String text) {
		Matcher m = find(text);
		if (m == null || m.group(4) == null) {
			return StringUtil.StrTrim(text);
		}
		String shortTime = m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + m.group(4) + ":" + m.group(5);
		return text.substring(0, m.start()) + shortTime + text.substring(m.end());
	}

	/** "MM-dd" of a time; the text itself when it holds no date. */
	public String getFormatMouthDay(String time) {
		Matcher m = find(time);
		return m == null ? StringUtil.StrTrim(time) : m.group(2) + "-" + m.group(3);
	}

	/** Re-formats a date; the input itself when it does not parse with the given format. */
	public String changeDateFormat(String date, String from, String to) {
		if (date == null) {
			return "";
		}
		try {
			Date d = new SimpleDateFormat(from, Locale.CHINA).parse(date);
			return new SimpleDateFormat(to, Locale.CHINA).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	private Matcher find(String text) {
		if (text == null) {
			return null;
		}
		Matcher m = DATE_TIME.matcher(text);
		return m.find() ? m : null;
	}
}
