/*
 * Child footprint screen: a back action and a fixed title on the action bar layout.
 */
package net.dalravo.mobile.ui.student;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The child's footprint.
 */
@EActivity(R.layout.actionbar_layout)
public class FootprintFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		// The back action is added before the title is set.
		addBackAction();
		getMyActionBar().setTitle("足迹");
	}
}
