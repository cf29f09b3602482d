/*
 * Hosts PhotoAlbumForTopicFragment_ and keeps one "done" action in the bar whose label shows a
 * selected count against a limit. afterViews attaches the fragment and reads the limit from
 * "key_upload_size", defaulting to 9. It then shows the label with 0 selected. createFowardAction
 * is public, so it can be called again to refresh the count, and pressing the action calls the
 * fragment's finishSelect.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PhotoAlbumForTopicFragmentActivity extends BaseFragmentActivity {

    private static final String TAG = "PhotoAlbumForTopicFragmentActivity "; 
    private PhotoAlbumForTopicFragment_    fragment_ ;
	/**
	 * Holds the limit read from "key_upload_size", not a count of selected photos.
	 */
	private int selectPhotoSize;

    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        if ((fragment_ = (PhotoAlbumForTopicFragment_) fm.findFragmentById(R.id.content)) == null) {
            fragment_ = new PhotoAlbumForTopicFragment_();
            fragment_.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.content, fragment_).commit();
        }
        addBackAction();
        getMyActionBar().setTitle("所有照片");
		
		// getExtras() must be non-null here, so the activity has to be started with at least an
		// empty extras bundle.
		selectPhotoSize = getIntent().getExtras().getInt("key_upload_size", 9);
		createFowardAction(0, selectPhotoSize);
    }
    
  public void createFowardAction(int selectPhotoSize, final int availableTotalPhotoSize) {
		// Clearing the actions first keeps a single button; without it every refresh would add
		// another. For example, createFowardAction(3, 9) leaves one button labelled "完成(3/9)".
		getMyActionBar().removeAllActions();
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "完成("+selectPhotoSize+"/"+availableTotalPhotoSize+")") {
			@Override
			public void performAction (View view)
			{
			    fragment_.finishSelect() ;
			}
		});
	}
    
    public void setTitle(String title) {
        getMyActionBar().setTitle(title);
    }
}
