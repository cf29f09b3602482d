package net.dalravo.mobile.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and text helpers of the content screens.
 */
public class Util {

	/** The current time in the given pattern. */
	public static String getFormatDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
