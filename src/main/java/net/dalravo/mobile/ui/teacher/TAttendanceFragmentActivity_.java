package net.dalravo.mobile.ui.teacher;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 8 (attendance) lands.
 */
public class TAttendanceFragmentActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
