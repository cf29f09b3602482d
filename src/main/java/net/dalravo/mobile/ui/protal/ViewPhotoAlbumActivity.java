/*
 * Builds a ViewPager in code over the URLs in photo_url_list, one ImageView a page loaded through
 * ImageLoader. The pager opens at first_photo_index and is added to the content container under a
 * 查看图片 bar.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.googlecode.androidannotations.annotations.EActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

/**
 * 查看图片: the pictures of photo_url_list, one a page, starting at first_photo_index.
 */
@EActivity(R.layout.actionbar_layout)
public class ViewPhotoAlbumActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("查看图片");
		// The list extra must be present: getCount reads its size, so a missing list throws once
		// the pager asks for a count.
		final ArrayList<String> photoUrlList = getIntent().getStringArrayListExtra("photo_url_list");
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photoUrlList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView itself, since instantiateItem returns
				// the view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is made per page, and destroyItem removes pages the pager drops,
				// so only pages near the current one stay in the container.
				ImageView image = new ImageView(ViewPhotoAlbumActivity.this);
				container.addView(image);
				ImageLoader.getInstance().displayImage(photoUrlList.get(position), image,
						ImageViewOptions.getSamplePicOptions());
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This is set after setAdapter so the pager has pages to move to; a missing extra starts
		// at the first photo, index 0.
		pager.setCurrentItem(getIntent().getIntExtra("first_photo_index", 0));
		((ViewGroup) findViewById(R.id.content)).addView(pager);
	}
}
