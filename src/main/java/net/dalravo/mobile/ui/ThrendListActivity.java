/*
 * Sets up the action bar with a back action and a fixed title. It adds a share action only when
 * the intent carries a non-empty shareParkUrl.
 */
package net.dalravo.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.markupartist.android.widget.ActionBar;

import net.alrovio.dalravo.R;

/**
 * The garden's news; "shareParkUrl", when the garden shares them, is the page to share.
 */
public class ThrendListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_layout);
		// afterViews is called here by hand, after the layout is set.
		afterViews();
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("园区动态");
		final String url = getIntent().getStringExtra("shareParkUrl");
		if (!TextUtils.isEmpty(url)) {
			getMyActionBar().addAction(new ActionBar.IntentAction(this, "分享") {
				@Override
				public void performAction(View view) {
					// Shares the URL as plain text through the system chooser.
					Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
					startActivity(Intent.createChooser(share, "分享"));
				}
			});
		}
	}
}
