/*
 * Builds the photo viewer in code. The shared ImageLoader loads each photo's file path into its
 * own full-width ImageView, the views are stacked in a vertical LinearLayout, and that layout is
 * wrapped in a ScrollView placed into the content frame.
 */
package net.dalravo.mobile.ui.student.fragment;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.ui.BaseActivity;
import net.alrovio.dalravo.R;

/**
 * Shows the photos it is given under "transfer_parent_photolist", one under the other.
 */
public class ViewPhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// afterViews is called by hand right after the layout is set, so the content frame it
		// fills already exists.
		setContentView(R.layout.actionbar_layout);
		afterViews();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("查看图片");
		LinearLayout photos = new LinearLayout(this);
		photos.setOrientation(LinearLayout.VERTICAL);
		// The caller must put an ArrayList of SinglePhotoData under this key; the cast is not
		// checked.
		ArrayList<PhotoListData.DayData.SinglePhotoData> list = (ArrayList<PhotoListData.DayData.SinglePhotoData>) getIntent()
				.getSerializableExtra("transfer_parent_photolist");
		for (PhotoListData.DayData.SinglePhotoData photo : list) {
			ImageView view = new ImageView(this);
			// With a WRAP_CONTENT height, adjustViewBounds lets each image's height follow its
			// aspect ratio at full width.
			view.setAdjustViewBounds(true);
			photos.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageLoader.getInstance().displayImage(photo.getFilepath(), view, ImageViewOptions.getPersonPicOptions());
		}
		// A ScrollView takes a single direct child, hence the one vertical layout holding every
		// image.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(photos);
		((FrameLayout) findViewById(R.id.content)).addView(scroll);
	}
}
