package com.example.yanangroupon.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换: server times are epoch milliseconds as text. Text that is not a number (such as
 * "null") comes back unchanged.
 */
public class DateChange {

	public static String ChangeTime(String time) {
		return format(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String ChangeTimeDay(String time) {
		return format(time, "yyyy-MM-dd");
	}

	public static String ChangeTimeMin(String time) {
		return format(time, "yyyy-MM-dd HH:mm");
	}

	private static String format(String time, String pattern) {
		try {
			// Formats in the device's default time zone and locale. Long.parseLong(null) also
			// throws NumberFormatException, so null comes back as null.
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time)));
		} catch (NumberFormatException e) {
			return time;
		}
	}
}
