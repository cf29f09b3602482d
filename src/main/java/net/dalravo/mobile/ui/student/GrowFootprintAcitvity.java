package net.dalravo.mobile.ui.student;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The child's growth footprint.
 */
@EActivity(R.layout.actionbar_layout)
public class GrowFootprintAcitvity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("成长足迹");
	}
}
