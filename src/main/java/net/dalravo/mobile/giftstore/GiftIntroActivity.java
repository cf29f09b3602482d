/*
 * An activity that adds nothing to Activity's default behaviour.
 */
package net.dalravo.mobile.giftstore;

import android.app.Activity;

public class GiftIntroActivity extends Activity {
}
