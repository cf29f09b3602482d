package net.dalravo.mobile.ui.school;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 10 (topics) lands.
 */
public class TopicManagerForSchoolActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
