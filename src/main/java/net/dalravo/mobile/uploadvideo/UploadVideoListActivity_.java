package net.dalravo.mobile.uploadvideo;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 9 (upload list) lands.
 */
public class UploadVideoListActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
