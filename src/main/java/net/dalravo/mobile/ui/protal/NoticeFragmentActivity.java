/*
 * Sets application before super.onCreate, as the other screens' preparing subclasses do. It then
 * sets the layout and calls afterViews itself, which adds a back action and the notices title.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The garden notices screen. It is started under this name and as NoticeFragmentActivity_, so it
 * sets itself up.
 */
@EActivity(R.layout.actionbar_layout)
public class NoticeFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		application = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_layout);
		// Called directly because nothing in this class calls afterViews after setContentView.
		afterViews();
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("园所通知");
	}
}
