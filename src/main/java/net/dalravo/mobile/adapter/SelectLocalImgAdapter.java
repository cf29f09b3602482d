/*
 * Backs a photo-picking grid in which each AlbumItemInfo in the list becomes a square cell. Real
 * entries show their image through ImageLoaderMyself, and a null entry in the last slot becomes an
 * "add" icon. Tapping that icon opens an action sheet that offers the camera or the album picker.
 * Both are started from the host Activity with a request code, so their results arrive in its
 * onActivityResult. The list is kept by reference rather than copied, and the picker's
 * remaining-count arithmetic assumes the trailing null slot is counted in its size.
 */
package net.dalravo.mobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.ui.protal.PhotoAlbumFragmentActivity_;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.alrovio.dalravo.R;

public class SelectLocalImgAdapter extends BaseAdapter {

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<AlbumItemInfo> mAlbumItemInfoList;
	private ImageLoaderMyself mImageLoader;
	/**
	 * Side length in pixels of every cell; both the picture and the add icon get this as width and
	 * height.
	 */
	private int screenWidth;
	
	private int mUploadNumLimit; // 上传的最大张数

	/**
	 * The list may end with a null entry that acts as the add slot; getCount includes that entry.
	 */
	public SelectLocalImgAdapter(Activity activity,
			ArrayList<AlbumItemInfo> albumItemInfoList, int screenWidth, int uploadNumLimit) {

		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
		mAlbumItemInfoList = albumItemInfoList;
		mImageLoader = ImageLoaderMyself.getInstance(mActivity);
		
		this.screenWidth = screenWidth;
		this.mUploadNumLimit = uploadNumLimit; // 上传的最大张数
	}

	@Override
	public int getCount() {

		return mAlbumItemInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		return mAlbumItemInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View childView = convertView;
		final PicHolder mPicHolder;
		// Holder reuse: the views are looked up only when a row is inflated, and the holder rides
		// in the view tag for recycled rows.
		if (childView == null) {
			childView = mInflater.inflate(R.layout.photo_album_detail_item,
					parent, false);
			mPicHolder = new PicHolder();
			mPicHolder.picture = (ImageView) childView
					.findViewById(R.id.photo_album_gridview_imageview);
			mPicHolder.addIcon = (ImageView) childView
					.findViewById(R.id.photo_album_gridview_add);
			mPicHolder.uploadResult = (ImageView) childView
					.findViewById(R.id.photo_album_upload_result);
			mPicHolder.uploadProgress = (TextView) childView
					.findViewById(R.id.photo_album_upload_progress);
			childView.setTag(mPicHolder);
		} else {
			mPicHolder = (PicHolder) childView.getTag();
		}

		// Set on every bind, recycled views included, so each cell stays screenWidth by
		// screenWidth pixels.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		mPicHolder.addIcon.setLayoutParams(mParams);

		mPicHolder.picture.setLayoutParams(mParams);

		// Every position except the last is drawn as a picture. The placeholder is set first so a
		// recycled cell does not keep showing the previous image while the load runs.
		if (position != mAlbumItemInfoList.size() - 1) { // 对于本地图片或者网络图片

			mPicHolder.picture.setImageResource(R.drawable.place_holder);
			mPicHolder.picture.setVisibility(View.VISIBLE);
			mPicHolder.addIcon.setVisibility(View.GONE);
			String url = mAlbumItemInfoList.get(position).getPath();
			// The id is parsed as an integer and passed to the loader with the path. Id 0 marks a
			// locally read image, which is center-cropped; any other id marks a network image,
			// which is fit-centered. A non-numeric id throws NumberFormatException here.
			int id = Integer.parseInt(mAlbumItemInfoList.get(position).getId());
			mImageLoader.addTask(url, mPicHolder.picture, id);
			if (id == 0) {
				mPicHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP); // 本地读取的图片
			} else {
				mPicHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER); // 网络读取的图片
			}

			// 对于有图片有地址的
		} else if (mAlbumItemInfoList.get(position) != null) {

			// The last position is drawn as a picture only when its entry is not null; a null
			// entry falls through to the add icon below.
			mPicHolder.picture.setImageResource(R.drawable.place_holder);
			mPicHolder.picture.setVisibility(View.VISIBLE);
			mPicHolder.addIcon.setVisibility(View.GONE);
			String url = mAlbumItemInfoList.get(position).getPath();
			int id = Integer.parseInt(mAlbumItemInfoList.get(position).getId());
			if (id == 0) {
				mPicHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP); // 本地读取的图片
			} else {
				mPicHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER); // 网络读取的图片
			}
			mImageLoader.addTask(url, mPicHolder.picture, id);
		} else {
			// 显示添加照片的图标
			mPicHolder.picture.setVisibility(View.GONE);
			// For a null last entry, the picture view is hidden and the add icon takes its place.
			mPicHolder.addIcon.setVisibility(View.VISIBLE);
			mPicHolder.addIcon.setImageResource(R.drawable.add_picture);
		}
		// The listener is attached on every bind but acts only when the entry at this position is
		// null, so it opens the dialog only from the add slot.
		mPicHolder.addIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mAlbumItemInfoList.get(position) == null) {
					showActionSheetDialog();
				}

			}
		});

		return childView;
	}

	/**
	 * 请选择 图片 界面
	 */
	private void showActionSheetDialog() {
		// ----------get camera photo
		ActionSheetDialog.stopDialog();
		// A TreeMap orders the entries by their label strings rather than by insertion, so the
		// menu order follows the sort order of the localized texts.
		Map<String, View.OnClickListener> menus = new TreeMap<String, View.OnClickListener>();
		menus.put(this.mActivity.getString(R.string.user_take_photos),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionSheetDialog.stopDialog();
						// The photo goes under Utils.Camera_Footprint with a generated file name,
						// and request code 10001 identifies the result in the host Activity.
						CameraUtil.takePhoto(mActivity, Utils.Camera_Footprint,
								CameraUtil.genFileName(), 10001);
					}
				});

		// ----------get from local
		menus.put(this.mActivity.getString(R.string.personal_album_photo),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionSheetDialog.stopDialog();

						Intent it = new Intent();
						it.setClass(mActivity,
								PhotoAlbumFragmentActivity_.class);
						Bundle bundle = new Bundle();
						bundle.putInt("key_teacher_look", 1); // "老师"看的
						// Remaining capacity is the limit minus the list size, less one for the
						// trailing add slot. Example: a limit of 9 and a list of four entries
						// (three pictures plus the null slot) gives 9 - 3 = 6.
						bundle.putInt("key_upload_size", mUploadNumLimit - (mAlbumItemInfoList.size() - 1));
						bundle.putBoolean("key_picture_view", false);
						it.putExtras(bundle);
						// The picker's result comes back to the host Activity under request code
						// 10002.
						mActivity.startActivityForResult(it, 10002);

					}
				});

		ActionSheetDialog.startDialog(mActivity, menus, null);
	}

	/**
	 * Caches the row's views per recycled cell; getView writes only picture and addIcon.
	 */
	public class PicHolder {

		public ImageView picture;
		public ImageView addIcon;
		public ImageView uploadResult;
		private TextView uploadProgress;
	}
}
