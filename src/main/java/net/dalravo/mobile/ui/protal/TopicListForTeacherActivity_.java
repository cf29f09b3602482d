package net.dalravo.mobile.ui.protal;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 10 (topics) lands.
 */
public class TopicListForTeacherActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
