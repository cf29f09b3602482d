/*
 * Shows the leave-request screen: the bare action bar layout, titled 请假, with a back action.
 */
package net.dalravo.mobile.vacate;

import android.os.Bundle;

import net.dalravo.mobile.ui.BaseActivity;
import net.alrovio.dalravo.R;

/**
 * The child's leave requests.
 */
public class VacateActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_layout);
		// afterViews is called by hand after setContentView, so the views it touches already
		// exist.
		afterViews();
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("请假");
	}
}
