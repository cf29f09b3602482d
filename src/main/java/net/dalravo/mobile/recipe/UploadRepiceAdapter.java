/*
 * Backs the editable picture grid on the recipe edit screen, where each cell is a quarter of the
 * screen width. A null entry at the last position is drawn as an add cell, and every other entry
 * is drawn as a picture with a delete badge, loaded like in the read-only grid. Tapping the add
 * cell opens an action sheet that leads either to the camera or to the album picker, and the
 * picked results come back to the host activity. Tapping a delete badge asks for confirmation,
 * reports the path to the host, removes the entry and, if the list was full, appends a null so the
 * add cell comes back.
 */
package net.dalravo.mobile.recipe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.ui.bean.ImgInfo;
import net.dalravo.mobile.ui.protal.PhotoAlbumFragmentActivity_;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.dalravo.mobile.widget.DialogStyleThree;
import net.alrovio.dalravo.R;

public class UploadRepiceAdapter extends BaseAdapter {

	private Activity activity;
	private RecipeEditPageActivity recipeEditPageActivity;
	private LayoutInflater mInflater;
	private ImageLoaderMyself mImageLoader;
	private int screenWidthDip;
	/**
	 * This is the caller's own list. deletePicture removes entries from it and may append a null
	 * add slot.
	 */
	private ArrayList<AlbumItemInfo> mUploadPicList = new ArrayList<AlbumItemInfo>();
	protected DisplayImageOptions options;
	private ArrayList<String> addList;
	private ArrayList<ImgInfo> delList;
	private ImgInfo imgInfo;
	/**
	 * Counts pictures only, not the add slot. It is compared with the list size in deletePicture
	 * and used to work out the album's remaining capacity.
	 */
	private int mUploadNumLimit;

	private String picSuffix = "@150w_150h_100q.jpg";

	public UploadRepiceAdapter(Activity activity, 
			ImageLoaderMyself mImageLoader, ArrayList<AlbumItemInfo> mUploadPicList,
			int screenWidthDip, DisplayImageOptions options,
			int mUploadNumLimit) {
		super();
		this.activity = activity;
		// The host must be a RecipeEditPageActivity, or this cast throws ClassCastException during
		// construction. Confirmed deletions are reported through this reference.
		this.recipeEditPageActivity=(RecipeEditPageActivity) activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mImageLoader = mImageLoader;
		this.mUploadPicList = mUploadPicList;
		this.screenWidthDip = screenWidthDip;
		this.options = options;
		this.mUploadNumLimit = mUploadNumLimit;
	}
	
	@Override
	public int getCount() {
		// When a trailing null add slot is present, it counts as one cell.
		return mUploadPicList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return mUploadPicList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View childView;
		PicHolder albumFileHolder;
		if (convertView == null) {
			childView = mInflater.inflate(R.layout.photo_album_detail_item,
					parent, false);
			albumFileHolder = new PicHolder();
			childView.setTag(albumFileHolder);
		} else {
			childView = convertView;
			albumFileHolder = (PicHolder) childView.getTag();
		}
		
		albumFileHolder.picture = (ImageView) childView
				.findViewById(R.id.photo_album_gridview_imageview);
		albumFileHolder.addIcon = (ImageView) childView
				.findViewById(R.id.photo_album_gridview_add);
		albumFileHolder.deleteIcon = (ImageView) childView
				.findViewById(R.id.photo_album_gridview_check);
		albumFileHolder.uploadResult = (ImageView) childView
				.findViewById(R.id.photo_album_upload_result);
		albumFileHolder.uploadProgress = (TextView) childView
				.findViewById(R.id.photo_album_upload_progress);
		// The cell is square at a quarter of the width, so 480 gives 120 by 120.
		RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
				screenWidthDip / 4, screenWidthDip / 4);
		albumFileHolder.addIcon.setLayoutParams(mParams);
		albumFileHolder.picture.setLayoutParams(mParams);
		// Entries before the last position are always drawn as pictures with the delete badge
		// visible.
		if (position != mUploadPicList.size() - 1) {
			albumFileHolder.picture.setImageResource(R.drawable.place_holder);
			albumFileHolder.picture.setVisibility(View.VISIBLE);
			albumFileHolder.addIcon.setVisibility(View.GONE);
			if (mUploadPicList.get(position).isClouded()) {
				String url = "";
				if (mUploadPicList.get(position) != null) {
					url = mUploadPicList.get(position).getPath();
					// The three prefixes are rewritten in turn, and after a match the URL no
					// longer starts with any of them.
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
				ImageLoader.getInstance().displayImage(url+picSuffix,
						albumFileHolder.picture, options);
				
				albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				String url = mUploadPicList.get(position).getPath();
				// An id of 0 is cropped to fill the cell, and any other id is fitted whole inside
				// it; a non-numeric id throws during parsing.
				int id = Integer.parseInt(mUploadPicList.get(position).getId());
				mImageLoader.addTask(url, albumFileHolder.picture, id);

				if (id == 0) {
					albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					albumFileHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			}
			albumFileHolder.deleteIcon.setImageResource(R.drawable.delete_pic);
			albumFileHolder.deleteIcon.setVisibility(View.VISIBLE);

		} else if(position == mUploadPicList.size() - 1){
			if (mUploadPicList.get(position) != null) {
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
					ImageLoader.getInstance().displayImage(url + picSuffix,
							albumFileHolder.picture, options);
					albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				} else {
					String url = mUploadPicList.get(position).getPath();
					int id = Integer.parseInt(mUploadPicList.get(position).getId());
					if (id == 0) {
						albumFileHolder.picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
					} else {
						albumFileHolder.picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
					}
					mImageLoader.addTask(url, albumFileHolder.picture, id);
				}
				albumFileHolder.deleteIcon.setImageResource(R.drawable.delete_pic);
				albumFileHolder.deleteIcon.setVisibility(View.VISIBLE);
			} else {
				
				// The add cell hides both the picture and the delete badge, so the only visible
				// thing is the add icon.
				albumFileHolder.picture.setVisibility(View.GONE);
				albumFileHolder.addIcon.setVisibility(View.VISIBLE);
				albumFileHolder.addIcon.setImageResource(R.drawable.add_picture);
				albumFileHolder.deleteIcon.setVisibility(View.GONE);
			}
		}
		
		// Listeners are attached again on every bind because a recycled view would otherwise keep
		// a listener for its old position. Taps only act when the entry at this position is null.
		albumFileHolder.addIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mUploadPicList.get(position) == null) {
					showActionSheetDialog();
				}
			}
		});

		// The listener is also set on the add cell, where the badge is hidden and cannot be
		// tapped.
		albumFileHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					deletePicture(position);
			}
		});
		return childView;
	}
	// 打开拍照、相册
	private void showActionSheetDialog() {
		// Any sheet that is already showing is closed first, so at most one is open. The TreeMap
		// sorts the options by their label text, so the display order follows the localized
		// strings.
		ActionSheetDialog.stopDialog();
		Map<String, View.OnClickListener> map = new TreeMap<String, View.OnClickListener>();
		map.put(activity.getString(R.string.user_take_photos),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionSheetDialog.stopDialog();
						// The photo is saved under a newly generated name, and the result comes
						// back to the host activity with request code 10001.
						CameraUtil.takePhoto(activity,
								Utils.Camera_Footprint, CameraUtil
										.genFileName(),
										10001);
					}
				});
		map.put(activity.getString(R.string.personal_album_photo),
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ActionSheetDialog.stopDialog();

						// 打开相册
						Intent intent = new Intent();
						intent.setClass(activity,
								PhotoAlbumFragmentActivity_.class);

						Bundle bundle = new Bundle();
						// The picker may return at most the remaining capacity: the limit minus
						// the picture count, which is the size minus one for the trailing add
						// slot. With a limit of 9 and four entries (three pictures plus the null),
						// that is 9 - 3 = 6.
						bundle.putInt("key_teacher_look", 1);
						bundle.putInt("key_upload_size", mUploadNumLimit 
								- (mUploadPicList.size() - 1));
						bundle.putBoolean("key_picture_view", false);
						intent.putExtras(bundle);
						// The host activity receives the picked pictures under request code 10002.
						activity.startActivityForResult(intent, 10002);
					}
				});
		ActionSheetDialog.startDialog(activity, map, null);
	}

	/**
	 * The position is captured when the dialog is built, so it must still index the same entry
	 * when the user confirms.
	 */
	private void deletePicture(final int position) {
		DialogStyleThree.Builder builder = new DialogStyleThree.Builder(
				activity);
		
		builder.setTitle("删除");
		builder.setMessage("确定删除?");
		builder.setPositiveButton(activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The path is read before removal so the host can record which image was
						// deleted.
						String imgurl = mUploadPicList.get(position).getPath();
						recipeEditPageActivity.getdeleteimg(imgurl);
						// With a limit of 9 and nine pictures, the last entry is non-null, so the
						// removal is followed by appending null, and the size stays 9 with the add
						// cell back at the end. With eight pictures plus the null, the size is
						// also 9 and a plain removal is enough.
						if (mUploadPicList.size() == mUploadNumLimit) {
							if (mUploadPicList
									.get(mUploadPicList.size() - 1) != null) {
								mUploadPicList.remove(position);//删除的
								mUploadPicList.add(null);//接着填null
							} else {
								mUploadPicList.remove(position);
							}
						} else {
							mUploadPicList.remove(position);
						}
						// Rebinding refreshes the grid and reattaches listeners with the shifted
						// positions.
						notifyDataSetChanged();
					}
				});
		builder.setNegativeButton(activity.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog and leaves the list unchanged.
						dialog.dismiss();
					}
				});
		builder.create().show();
		
	}

	/**
	 * Holds the cell's child views, including the delete badge, so a recycled view carries its own
	 * references along with it.
	 */
	public class PicHolder {
		public ImageView addIcon;
		public ImageView picture;
		public ImageView deleteIcon;
		public ImageView uploadResult;
		private TextView uploadProgress;

	}

	

}
