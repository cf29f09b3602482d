/*
 * A checked exception carrying only a message, raised when a badge cannot be set.
 */
package net.dalravo.mobile.shortcutbadger;

public class ShortcutBadgeException extends Exception {

	public ShortcutBadgeException(String message) {
		super(message);
	}
}
