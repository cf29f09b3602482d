/*
 * Wraps the parsed Extras, a MsgExtras subtype with no added fields.
 */
package net.dalravo.mobile.jpush;

public class NewMsgData {

	private Extras extras;

	public NewMsgData(Extras extras) {
		this.extras = extras;
	}

	public Extras getExtras() {
		return extras;
	}

	public static class Extras extends MsgExtras {
	}
}
