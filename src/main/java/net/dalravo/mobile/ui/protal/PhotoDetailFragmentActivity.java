/*
 * Shows one photo's detail in PhotoDetailFragment, started through either static startActivity
 * overload with the photo stored as serializable data. afterViews adds or recovers the fragment
 * and puts a 发表评论 action on the bar that calls its comment method; back first hides the fragment's
 * forumEdit view if it is showing.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.AlbumPhotoData;
import net.dalravo.mobile.ui.protal.fragment.PhotoDetailFragment_;
import net.alrovio.dalravo.R;

/**
 * 照片详情
 * 
 */
@EActivity(R.layout.actionbar_layout)
public class PhotoDetailFragmentActivity extends BaseFragmentActivity {

	PhotoDetailFragment_ fragment;

	public static void startActivity(Context context, AlbumPhotoData.AlbumPhoto data) {
		Intent intent = new Intent(context, PhotoDetailFragmentActivity_.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Besides the photo, this passes the URL list and a starting index under photo_url_list and
	 * first_photo_index.
	 */
	public static void startActivity(Context context, AlbumPhotoData.AlbumPhoto data,
			ArrayList<String> photoUrlList, int firstPhotoIndex) {
		Intent intent = new Intent(context, PhotoDetailFragmentActivity_.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", data);
		bundle.putStringArrayList("photo_url_list", photoUrlList);
		bundle.putInt("first_photo_index", firstPhotoIndex);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		fragment = (PhotoDetailFragment_) getSupportFragmentManager()
				.findFragmentById(R.id.content);
		// A back press while forumEdit is visible only hides it; only a press while it is hidden
		// leaves the screen.
		if (fragment.forumEdit.getVisibility() == View.VISIBLE) {
			fragment.forumEdit.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void afterViews() {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm.findFragmentById(R.id.content) == null) {
			fragment = new PhotoDetailFragment_();
			fragment.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment).commit();
		} else {
			// After recreation the restored fragment is looked up, so the action below calls
			// comment on the instance that is actually on screen.
			fragment = (PhotoDetailFragment_) fm.findFragmentById(R.id.content);
		}
		addBackAction();
		getMyActionBar().setTitle("照片详情");
		getMyActionBar().addAction(
				new ActionBar.IntentAction(this,
						R.drawable.actionbar_menu_selector, "发表评论") {
					@Override
					public void performAction(View view) {
						fragment.comment();
					}
				});
	}
}
