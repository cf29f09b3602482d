package net.dalravo.mobile.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.text.DateFormat;
import java.util.Locale;

/**
 * Date and text helpers of the content screens.
 */
public class Util {

	/** The current time in the given pattern. */
	public static String getFormatDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** How long before now the time was: 刚刚, N分钟前, N小时前, N天前, after 30 days the date. */
	public static String getTimeAgo(long time, Context context) {
		long minutes = (System.currentTimeMillis() - time) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
	/** A day, as the attendance calls name it. */
	public static final DateFormat mDateFormat11 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
