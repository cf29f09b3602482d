package net.dalravo.mobile.utils;

/**
 * Text in the \\uXXXX form that the server's mode keys use.
 */
public class UToStringUtil {

	/**
	 * "园所a" gives "\\u56ed\\u6240a": each character past ASCII as \\u and four hex digits.
	 */
	public static String judgeToU(String text) {
		StringBuilder u = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c < 128) {
				u.append(c);
			} else {
				// Works per UTF-16 unit and writes lowercase hex, so a character beyond U+FFFF
				// comes out as two escapes.
				u.append(String.format("\\u%04x", (int) c));
			}
		}
		return u.toString();
	}
}
