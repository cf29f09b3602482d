package net.dalravo.mobile.ui.school;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 8 (attendance) lands.
 */
public class AttendInfoFragmentActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
