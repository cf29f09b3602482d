/*
 * Static fields shared by every component in the process; they hold their values until changed or
 * until the process ends.
 */
package net.dalravo.mobile.jpush;

/**
 * What the pushes leave for the main screen: whether to act on a push there, what to show, and the
 * count of notifications received (the launcher badge).
 */
public class JpushContent {

	public static boolean JPUSH_TO_MAIN = false;
	public static int JPUSH_CONTENT = 0;
	/**
	 * Starts at zero in each new process.
	 */
	public static int MESSAGECOUNT = 0;
}
