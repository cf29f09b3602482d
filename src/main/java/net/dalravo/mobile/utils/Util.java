package net.dalravo.mobile.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date and text helpers of the content screens.
 */
public class Util {

	/** A day, as the attendance calls name it. */
	public static final DateFormat mDateFormat11 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
}
