/*
 * Formats dates for display: fixed-pattern conversions, the current time in any pattern, and two
 * "time ago" texts. The two share minute and hour thresholds but differ once a day has passed.
 */
package net.dalravo.mobile.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and text helpers of the content screens.
 */
public class Util {

	/**
	 * "2026/03/01" gives "2026年03月01日"; text in another form is given back as it is.
	 */
	public static String getordertime(String date) {
		try {
			// parse reads from the start and ignores trailing text, so an input with a time after
			// the date still gives just the 年月日 form.
			return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy/MM/dd").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** The server's time format. */
	public static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

	/** A day, as the attendance calls name it. */
	public static final DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public static String getFormatDate(String format) {
		// Formats the current time in the given pattern with Locale.CHINA.
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/** How long before now the time was: 刚刚, N分钟前, N小时前, N天前, after 30 days the date. */
	public static String getTimeAgo(long time, Context context) {
		// Counts whole minutes, rounded down. A time in the future gives a negative count and so
		// 刚刚. For 3000 minutes: that is not under 1440 but is under 43200, so 3000/1440 = 2 gives
		// "2天前".
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			// Uses integer division, so 90 minutes gives "1小时前".
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}

	/**
	 * How long ago a server time was: 刚刚, n分钟前, n小时前, 昨天, else the date; the text itself
	 * when it is no such time.
	 */
	public static String getTimeAgoWeixin(String time, Context context) {
		Date date;
		try {
			date = new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).parse(time);
		} catch (ParseException e) {
			// Text that does not start with a TIME_FORMAT time comes back unchanged.
			return time;
		}
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 48 * 60) {
			return "昨天";
		}
		// Month and day are written without leading zeros.
		return new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
	}
}
