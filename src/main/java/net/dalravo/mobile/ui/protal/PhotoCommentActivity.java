/*
 * Opens a comment screen for one album photo by hosting PhotoCommentFragment_ with the launch
 * extras as its arguments. There are two starters. One puts only the photo under "data". The other
 * also adds "photo_url_list" and "first_photo_index". The fragment receives whichever set was
 * given.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.AlbumPhotoData;
import net.dalravo.mobile.ui.protal.fragment.PhotoCommentFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PhotoCommentActivity extends  BaseFragmentActivity {

	private PhotoCommentFragment_ fragment_;

	public static void startActivity(Context context,
			AlbumPhotoData.AlbumPhoto albumPhoto) {
		Intent intent = new Intent(context, PhotoCommentActivity_.class);
		Bundle args = new Bundle();
		// The photo travels as a Serializable, so AlbumPhoto must be serializable to go into the
		// Bundle.
		args.putSerializable("data", albumPhoto);
		intent.putExtras(args);
		context.startActivity(intent);
	}

	public static void startActivity(Context context,
			AlbumPhotoData.AlbumPhoto albumPhoto, ArrayList<String> photoUrlList, int firstPhotoIndex) {
		Intent intent = new Intent(context, PhotoCommentActivity_.class);
		Bundle args = new Bundle();
		args.putSerializable("data", albumPhoto);
		args.putStringArrayList("photo_url_list", photoUrlList);
		// Index into photoUrlList of the photo to show first; this starter does not check its
		// range.
		args.putInt("first_photo_index", firstPhotoIndex);
		intent.putExtras(args);
		context.startActivity(intent);
	}
	
	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// Adds only on a fresh start, so a fragment restored after recreation is kept instead of
		// being stacked.
		if (fm.findFragmentById(R.id.content) == null) {
			fragment_ = new PhotoCommentFragment_();
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("评论");
	}
}
