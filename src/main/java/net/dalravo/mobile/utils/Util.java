package net.dalravo.mobile.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date and text helpers of the content screens.
 */
public class Util {

	/**
	 * "2026/03/01" gives "2026年03月01日"; text in another form is given back as it is.
	 */
	public static String getordertime(String date) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日").format(new SimpleDateFormat("yyyy/MM/dd").parse(date));
		} catch (ParseException e) {
			return date;
		}
	}

	/** The current time in the given pattern. */
	public static String getFormatDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
