/*
 * Carries an Intent for a notification to open, returned unchanged by getIntent.
 */
package net.dalravo.mobile.jpush;

import android.content.Intent;

/**
 * The screen a push's notification opens.
 */
public class MsgData {

	private Intent intent;

	public MsgData(Intent intent, boolean notify) {
		this.intent = intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
