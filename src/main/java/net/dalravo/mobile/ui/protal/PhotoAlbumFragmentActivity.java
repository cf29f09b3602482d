/*
 * Hosts PhotoAlbumFragment_ and shows a "done" action whose label reads selected/limit. The limit
 * comes from the "key_upload_size" extra, default 9, and afterViews starts the label at 0
 * selected. createFowardAction can be called again to redraw the label, and pressing the action
 * calls the fragment's finishSelect.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PhotoAlbumFragmentActivity extends BaseFragmentActivity {

	private static final String TAG = "PhotoAlbumFragmentActivity ";
	private PhotoAlbumFragment_ fragment_;
	private int selectPhotoSize;

	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// A fragment already in R.id.content is reused and kept in fragment_, so the done action
		// always reaches the fragment that is shown.
		if ((fragment_ = (PhotoAlbumFragment_) fm.findFragmentById(R.id.content)) == null) {
			fragment_ = new PhotoAlbumFragment_();
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("所有照片");

		// Needs non-null extras; the value is the limit, not a selected count.
		selectPhotoSize = getIntent().getExtras().getInt("key_upload_size", 9);
		createFowardAction(0, selectPhotoSize);
	}

	public void createFowardAction(int selectPhotoSize,
			final int availableTotalPhotoSize) {
		// Removing all actions first keeps exactly one button, so repeated calls replace the
		// label, e.g. (0, 9) gives "完成(0/9)".
		getMyActionBar().removeAllActions();
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "完成("+selectPhotoSize+"/"+availableTotalPhotoSize+")") {
					@Override
					public void performAction(View view) {
						fragment_.finishSelect();
					}
				});
	}

	public void setTitle(String title) {
		getMyActionBar().setTitle(title);
	}
}
