/*
 * Shows the album screen by placing an AlbumFragment into the content container of the action-bar
 * layout and titling the bar "相册". The launching intent's extras become the fragment's arguments.
 * Each resume and pause is reported to Umeng as the start and end of this page.
 */
package net.dalravo.mobile.album;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.umeng.UmengAnalytics;
import net.alrovio.dalravo.R;

public class AlbumActivity extends BaseFragmentActivity {

	private AlbumFragment fragment_;

	private ActionBar mActionBar;

	private static final String UmengPage = "相册： AlbumActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		application = (MyApplication) getApplication();
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.actionbar_layout);
		afterViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(UmengPage);
		UmengAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalytics.onPageEnd(UmengPage);
		UmengAnalytics.onPause(this);
	}

	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();

		// Adds a fragment only when the container is empty, so a recreated activity keeps its
		// restored fragment instead of stacking a second one.
		if (fm.findFragmentById(R.id.content) == null) {
			fragment_ = new AlbumFragment();

			Bundle extras = getIntent().getExtras();
			fragment_.setArguments(extras);
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		mActionBar = getMyActionBar();
		mActionBar.setTitle("相册");

	}

}
