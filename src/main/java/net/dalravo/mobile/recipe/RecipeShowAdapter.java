/*
 * Shows a read-only grid of album pictures, with one cell per list entry, each sized to a third of
 * the given screen width. Cloud entries get their host prefix rewritten and a fixed suffix
 * appended, then load through the shared ImageLoader singleton with sample-picture options. Local
 * entries are queued on the app's own loader, keyed by their numeric id. Cells are recycled
 * through a PicHolder kept as the view's tag. The adapter keeps the caller's list reference, so
 * later changes to that list appear on the next rebind.
 */
package net.dalravo.mobile.recipe;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.alrovio.dalravo.R;

public class RecipeShowAdapter  extends BaseAdapter {
	private LayoutInflater mInflater;
	private ImageLoaderMyself mImageLoader;
	private int screenWidthDip;
	private ArrayList<AlbumItemInfo> mUploadPicList = new ArrayList<AlbumItemInfo>();
	protected DisplayImageOptions options;
	/**
	 * Appended only to cloud paths, after the host rewrite; local paths are passed through
	 * unchanged.
	 */
	private String picSuffix="@150w_150h_100q.jpg";
	
	public RecipeShowAdapter(Activity activity,
			ArrayList<AlbumItemInfo> mUploadPicList,
			int screenWidthDip, int mUploadNumLimit) {
		super();
		this.mImageLoader = ImageLoaderMyself.getInstance(activity);
		this.mInflater = LayoutInflater.from(activity);
		this.mUploadPicList = mUploadPicList;
		this.screenWidthDip = screenWidthDip;
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.message_avatar) // 图片加载开始的时候展现的图片
				.showImageForEmptyUri(R.drawable.message_avatar)// imgee的Uri是空时显示的图片
				.showImageOnFail(R.drawable.message_avatar) // 图片加载错误的时候显示图片
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200)).build(); // 构建完成
		
	}
	

	@Override
	public int getCount() {
	
		// There is no extra add cell here, so the grid has exactly as many cells as the list has
		// entries.
		return mUploadPicList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mUploadPicList.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		
				// The id is just the position, so an entry's id shifts whenever earlier entries
				// are removed.
				return position;
			}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View childView;
		PicHolder albumFileHolder;

		// A new view gets a fresh holder stored as its tag, and a recycled view hands back the
		// holder it already carries.
		if (convertView == null) {

			childView = mInflater.inflate(R.layout.photo_album_detail_item,
					parent, false);
			albumFileHolder = new PicHolder();
			childView.setTag(albumFileHolder);
		} else {
			childView = convertView;
			albumFileHolder = (PicHolder) childView.getTag();
		}

		// The lookups run on every bind, recycled or not, so the holder fields always point into
		// this cell's own view.
		albumFileHolder.picture = (ImageView) childView
				.findViewById(R.id.photo_album_gridview_imageview);
		albumFileHolder.addIcon = (ImageView) childView
				.findViewById(R.id.photo_album_gridview_add);
		albumFileHolder.uploadResult = (ImageView) childView
				.findViewById(R.id.photo_album_upload_result);
		albumFileHolder.uploadProgress = (TextView) childView
				.findViewById(R.id.photo_album_upload_progress);
		// The cell is square at a third of the width, with integer division, so 360 gives 120 by
		// 120 and 361 also gives 120.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				screenWidthDip / 3, screenWidthDip / 3);
		albumFileHolder.addIcon.setLayoutParams(mParams);
		albumFileHolder.picture.setLayoutParams(mParams);
		
		
			// The placeholder goes in first so a recycled cell does not keep showing its previous
			// picture while the new one loads.
			albumFileHolder.picture.setImageResource(R.drawable.place_holder);
			albumFileHolder.picture.setVisibility(View.VISIBLE);
			albumFileHolder.addIcon.setVisibility(View.GONE);
			if (mUploadPicList.get(position).isClouded()) {
				String url = "";
				if (mUploadPicList.get(position) != null) {
					url = mUploadPicList.get(position).getPath();
					if (url.startsWith("http://topic-files-test.oss-cn-hangzhou.aliyuncs.com")) {
						url = url.replace("http://topic-files-test.oss-cn-hangzhou.aliyuncs.com",
								"http://imgs.example");
					}
					if (url.startsWith("http://cloud-files.oss-cn-hangzhou.aliyuncs.com")) {
						url = url.replace("http://cloud-files.oss-cn-hangzhou.aliyuncs.com",
								"http://img-cloud.example");
					}
					if (url.startsWith("http://cloud-files-test.oss-cn-hangzhou.aliyuncs.com")) {
						url = url.replace("http://cloud-files-test.oss-cn-hangzhou.aliyuncs.com",
								"http://img-cloud.example");
					}
				}
				ImageLoader.getInstance().displayImage(
						url + picSuffix, albumFileHolder.picture,
						ImageViewOptions.getSamplePicOptions());
				albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				String url = mUploadPicList.get(position).getPath();
				// The id string must parse as an int, or Integer.parseInt throws
				// NumberFormatException. An id of 0 is cropped to fill the cell, and any other id
				// is fitted whole inside it.
				int id =  Integer.parseInt(mUploadPicList.get(position).getId());
				mImageLoader.addTask(url, albumFileHolder.picture, id);
				if (id == 0) {
					albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					albumFileHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}

		
		return childView;
	}
	
	
	 /**
	  * Caches the cell's child views so a recycled view carries its own references along with it.
	  */
	 public class PicHolder {
		 public ImageView addIcon;
		 public ImageView picture;
		 private TextView uploadProgress;
		 public ImageView uploadResult;
	}
}
