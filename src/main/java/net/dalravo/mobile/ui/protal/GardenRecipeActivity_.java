package net.dalravo.mobile.ui.protal;

import net.dalravo.mobile.ui.BaseFragmentActivity;

/**
 * PLACEHOLDER until issue 5 (recipes) lands.
 */
public class GardenRecipeActivity_ extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
	}
}
