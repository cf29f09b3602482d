/*
 * Keeps one shared static list; addActivity skips an activity that is already in it, compared by
 * equals.
 */
package net.dalravo.mobile.businessorder;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order screens on which a payment has succeeded.
 */
public class ActivityCollector {

	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}
}
