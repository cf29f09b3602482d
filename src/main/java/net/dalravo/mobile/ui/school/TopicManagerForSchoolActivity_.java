/*
 * Activity whose afterViews does nothing, adding no behaviour to BaseFragmentActivity.
 */
package net.dalravo.mobile.ui.school;

import net.dalravo.mobile.ui.BaseFragmentActivity;

public class TopicManagerForSchoolActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
