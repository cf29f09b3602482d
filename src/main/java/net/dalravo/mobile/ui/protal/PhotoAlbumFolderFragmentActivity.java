/*
 * Hosts PhotoAlbumFolderFragment under an action bar that has a back action and the title 照片, and
 * passes its intent extras on as the fragment's arguments.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PhotoAlbumFolderFragmentActivity extends BaseFragmentActivity {
	private static final String TAG = "PhotoAlbumFolderFragmentActivity ";
	private PhotoAlbumFolderFragment_ fragment_;

	@Override
	protected void afterViews() {
		FragmentManager fm = this.getSupportFragmentManager();
		// The fragment is added only when the container is empty, so recreation does not stack a
		// second copy on the restored one.
		if (fm.findFragmentById(R.id.content) == null) {
			fragment_ = new PhotoAlbumFolderFragment_();
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("照片");
	}
}
