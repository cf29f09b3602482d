/*
 * Converts dip to pixels, rounding half up: 3 dip at density 1.5 gives 5.
 */
package net.dalravo.mobile.utils;

import android.content.Context;

public class IgnitedScreens {

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
