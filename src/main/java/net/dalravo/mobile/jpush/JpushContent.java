package net.dalravo.mobile.jpush;

/**
 * PLACEHOLDER until issue 4 (push) lands.
 */
public class JpushContent {

	public static int MESSAGECOUNT;
	public static boolean JPUSH_TO_MAIN;
	public static int JPUSH_CONTENT;
}
