/*
 * Screen with a back action and a fixed title, built on the action bar layout.
 */
package net.dalravo.mobile.ui.school;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The garden's statistics.
 */
@EActivity(R.layout.actionbar_layout)
public class StatisticsFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		// The back action is added before the title is set.
		addBackAction();
		getMyActionBar().setTitle("统计");
	}
}
