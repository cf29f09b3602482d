package net.dalravo.mobile.ui.protal;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class MainActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		getMyActionBar().setTitle(getString(R.string.app_name));
		application.setmMainactivity(this);
	}
}
