/*
 * Hosts the upload list screen. afterViews adds an UploadVideoListFragment_ to R.id.content only
 * when that container is empty, so a recreated activity keeps the fragment restored by the
 * FragmentManager. It then adds back navigation and sets the title, which reSetTitle can later
 * change.
 */
package net.dalravo.mobile.uploadvideo;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class UploadVideoListActivity extends BaseFragmentActivity{

	private static final String TAG = "UploadVideoListActivity ";
	private UploadVideoListFragment_ fragment_;
	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.content) == null) {
			fragment_ = new UploadVideoListFragment_();
			// Intent extras become the fragment's arguments unchanged.
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("视频上传列表");
	}

	public void reSetTitle(String title) {
		getMyActionBar().setTitle(title);
	}

	private void setActionVisible() {
		getMyActionBar().setActionVisible();
	}

	private void setActionGone() {
		getMyActionBar().setActionGone();
	}

}
