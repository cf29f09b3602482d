/*
 * Class album screen in the action-bar layout; afterViews adds the back action and the class-album
 * title.
 */
package net.dalravo.mobile.ui.teacher;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * The class albums.
 */
@EActivity(R.layout.actionbar_layout)
public class ClassAlbumListFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("班级相册");
	}
}
