/*
 * Growth record screen in the action-bar layout; afterViews only adds the back action and the
 * growth-record title.
 */
package net.dalravo.mobile.ui.student;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The child's growth record.
 */
@EActivity(R.layout.actionbar_layout)
public class GrowthRecordActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("成长档案");
	}
}
