/*
 * Shows the order-history screen: onCreate sets the action-bar layout and then calls afterViews
 * itself, which adds the back action and the history title.
 */
package net.dalravo.mobile.businessorder;

import android.os.Bundle;

import net.dalravo.mobile.ui.BaseActivity;
import net.alrovio.dalravo.R;

/**
 * The order history.
 */
public class OrderBusinessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_layout);
		afterViews();
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("历史记录");
	}
}
