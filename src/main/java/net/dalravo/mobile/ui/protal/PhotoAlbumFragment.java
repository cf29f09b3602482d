/*
 * Inflates photo_album and reads its arguments once the activity is created. It then loads every
 * device album through AlbumHelper, keeping only the requested folder's photos, or all of them
 * when dir is absent. Taps toggle a photo's path in mSelected up to mLimit. Each change redraws
 * the grid and reports the counts to the host through createFowardAction, which a subclass can
 * redirect. finishSelect returns the chosen paths in the order they were picked.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.utils.AlbumHelper;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.mode.AlbumInfoList;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.alrovio.dalravo.R;

/**
 * The device's photos, all of them or those of one folder (dir, photo_album_folder), to choose up
 * to key_upload_size of; finishSelect answers their paths as upload_photos_url_list. The bottom
 * bar opens the folder list, which hands on this screen's caller.
 */
@EFragment
public class PhotoAlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	@ViewById(R.id.photo_album_all_linela)
	LinearLayout mPhotoAlbumAllLinela;
	@ViewById(R.id.photo_album_all_text)
	TextView photoAlbumName;
	@ViewById(R.id.photo_album_gridview)
	GridView mPhotoAlbumGridview;
	@ViewById(R.id.photo_album_view_linela)
	LinearLayout mPhotoAlbumViewLinela;
	@ViewById(R.id.photo_album_view_text)
	TextView viewText;
	@ViewById(R.id.photo_album_no_pic_linela)
	LinearLayout mPhotoAlbumNoPicLinela;
	@ViewById(R.id.photo_album_bottom_linela)
	RelativeLayout mPhotoAlbumBottom;

	/**
	 * Filled once, when loading succeeds; grid positions index into it.
	 */
	private final ArrayList<AlbumItemInfo> mPhotos = new ArrayList<AlbumItemInfo>();
	/**
	 * Paths in pick order; a path appears at most once because a tap toggles it.
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private final PhotoAdapter mAdapter = new PhotoAdapter();
	private int mLimit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photo_album, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Defaults to 9 when the caller passes no key_upload_size.
		mLimit = getArguments().getInt("key_upload_size", 9);
		final String dir = getArguments().getString("dir");
		String folder = getArguments().getString("photo_album_folder");
		// The label and title change only when a folder name was passed.
		if (folder != null) {
			photoAlbumName.setText(folder);
			((PhotoAlbumFragmentActivity) getActivity()).setTitle(folder);
		}
		mPhotoAlbumGridview.setAdapter(mAdapter);
		mPhotoAlbumGridview.setOnItemClickListener(this);
		// The folder screen gets the same arguments and FLAG_ACTIVITY_FORWARD_RESULT, and then
		// this screen finishes. Whatever is picked further on therefore goes straight to this
		// screen's caller.
		mPhotoAlbumAllLinela.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PhotoAlbumFolderFragmentActivity_.class);
				intent.putExtras(getArguments());
				intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
				startActivity(intent);
				getActivity().finish();
			}
		});
		// Called before loading, so the count reads zero and the host's action reflects an empty
		// pick.
		showSelection();
		new SafeAsyncTask<ArrayList<AlbumInfoList>>() {
			@Override
			protected void onPreExecute() throws Exception {
				// Paired with hide(false) in onFinally around the load.
				hide(true);
			}

			@Override
			public ArrayList<AlbumInfoList> call() throws Exception {
				return new AlbumHelper(getActivity()).prepareLocalImage();
			}

			@Override
			protected void onSuccess(ArrayList<AlbumInfoList> albums) throws Exception {
				for (AlbumInfoList album : albums) {
					// A null dir accepts every album. When dir is one folder's path, only the
					// album whose getDir equals it is kept.
					if (dir == null || dir.equals(album.getDir())) {
						mPhotos.addAll(album.getInfoList());
					}
				}
				mPhotoAlbumNoPicLinela.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
				mPhotoAlbumGridview.setVisibility(mPhotos.isEmpty() ? View.GONE : View.VISIBLE);
				mAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onFinally() throws RuntimeException {
				hide(false);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mPhotos.get(position).getPath();
		// With mLimit 3, picking A, B and C fills the list. Tapping D then shows the limit toast
		// and changes nothing, while tapping B removes it, so D can be added next.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() < mLimit) {
			mSelected.add(path);
		} else {
			ToastUtil.showMessage(getActivity(), "最多只能选择" + mLimit + "张照片");
			return;
		}
		mAdapter.notifyDataSetChanged();
		showSelection();
	}

	private void showSelection() {
		viewText.setText("已选" + mSelected.size() + "张");
		createFowardAction(mSelected.size(), mLimit);
	}

	/**
	 * PhotoAlbumForTopicFragment overrides this. Here the host must be a
	 * PhotoAlbumFragmentActivity for the cast to hold.
	 */
	void createFowardAction(int selectPhotoSize, int availableTotalPhotoSize) {
		((PhotoAlbumFragmentActivity) getActivity()).createFowardAction(selectPhotoSize, availableTotalPhotoSize);
	}

	public void finishSelect() {
		// mSelected itself goes into the result, in pick order.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putStringArrayListExtra("upload_photos_url_list", mSelected));
		getActivity().finish();
	}

	class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return mPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = convertView != null ? convertView
					: LayoutInflater.from(getActivity()).inflate(R.layout.photo_album_detail_item, parent, false);
			AlbumItemInfo photo = mPhotos.get(position);
			ImageView picture = (ImageView) cell.findViewById(R.id.photo_album_gridview_imageview);
			// Each cell is a square a quarter of the screen width; a screen 1080 pixels wide gives
			// 270 by 270.
			int size = getResources().getDisplayMetrics().widthPixels / 4;
			picture.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The placeholder is set first, so a reused cell never shows its previous photo while
			// the new one loads.
			picture.setImageResource(R.drawable.place_holder);
			// The photo's id must parse as an int; it is handed to the loader along with the path.
			ImageLoaderMyself.getInstance(getActivity()).addTask(photo.getPath(), picture, Integer.parseInt(photo.getId()));
			ImageView check = (ImageView) cell.findViewById(R.id.photo_album_gridview_check);
			check.setImageResource(R.drawable.photo_checked);
			check.setVisibility(mSelected.contains(photo.getPath()) ? View.VISIBLE : View.GONE);
			return cell;
		}
	}
}
