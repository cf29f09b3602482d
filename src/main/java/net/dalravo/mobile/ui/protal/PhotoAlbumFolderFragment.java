/*
 * Lists the photo albums returned by AlbumHelper.prepareLocalImage, one row per album with a
 * thumbnail, the album name and its picture count, and opens the chosen album in another screen.
 * onActivityCreated reads the multi-upload flag from the arguments and starts GetPicListInfo. That
 * task shows a progress dialog, loads the albums off the UI thread, then either shows the
 * empty-state layout or builds SelectAlbumItem rows for UploadPicAdapter. The adapter and
 * onItemClick both look up mAlbumInfoList by list position, so its order must match the rows.
 * Scrolling locks the shared image loader and an idle list unlocks it.
 */
package net.dalravo.mobile.ui.protal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.utils.AlbumHelper;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumInfoList;
import net.dalravo.mobile.utils.mode.SelectAlbumItem;
import net.alrovio.dalravo.R;

@EFragment
public class PhotoAlbumFolderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private final static String TAG = "PhotoAlbumFolderFragment ";
	/**
	 * Replaced whole by doInBackground on the worker thread, then read on the UI thread by
	 * onPostExecute, the adapter and onItemClick; entry i is the album shown in row i.
	 */
	private ArrayList<AlbumInfoList> mAlbumInfoList = new ArrayList<AlbumInfoList>();
	/**
	 * Built from mAlbumInfoList by initSelectAlbumItem in the same order, and handed to the
	 * adapter as its backing list.
	 */
	private ArrayList<SelectAlbumItem> mSelectAlbumItemList = new ArrayList<SelectAlbumItem>();
	private ProgressDialog mPicInfoDialog = null;
	/**
	 * Held so that onDestroy can cancel a load that is still running.
	 */
	private GetPicListInfo mGetPicListInfo;
	private UploadPicAdapter mUploadPicAdapter = null;
	private AlbumHelper mAlbumHelper;
	private ImageLoaderMyself mImageLoader;
	private DisplayImageOptions options;
	/**
	 * Read from the key_muiti_upload argument, 0 when absent, and passed on unchanged to the album
	 * screen.
	 */
	private int mMuitiUploadActivity = 0;
	/**
	 * Side in pixels of each square row thumbnail, computed once in onCreate from 90 through
	 * Utils.Dp2Px.
	 */
	private int thumbnailSize;
	@ViewById(R.id.photo_album_folder_listview)
	public ListView mPhotoAlbumListView;
	@ViewById(R.id.photo_album_folder_no_pic_linela)
	public LinearLayout mPhotoAlbumFolderNoPicLinela;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thumbnailSize = Utils.Dp2Px(getActivity(), 90);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.photo_album_folder, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments must not be null here; the shown host activity sets them from its intent
		// extras.
		mMuitiUploadActivity = getArguments().getInt("key_muiti_upload");
		mAlbumHelper = new AlbumHelper(getActivity());
		mImageLoader = ImageLoaderMyself.getInstance(getActivity());
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory(true)
				.cacheOnDisc(true).build();
		mPhotoAlbumListView.setOnItemClickListener(this);
		mPhotoAlbumListView.setOnScrollListener(onScrollListener);
		(mGetPicListInfo = new GetPicListInfo()).execute();
	}

	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and fling are handled the same way, by locking the image loader;
			// only the idle state unlocks it.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				mImageLoader.unlock();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				mImageLoader.lock();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				mImageLoader.lock();
				break;
			}
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	private class GetPicListInfo extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			LogHelper.i(TAG, "--onPreExecute");
			// The dialog is built only when absent, and onPostExecute dismisses it and sets it to
			// null, so each load gets a fresh dialog that cannot be cancelled.
			if (mPicInfoDialog == null) {
				mPicInfoDialog = new ProgressDialog(getActivity());
				mPicInfoDialog.setMessage(getResources().getString(
						R.string.please_hold_on));
				mPicInfoDialog.setIndeterminate(false);
				mPicInfoDialog.setCancelable(false);
			}
			mPicInfoDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Only the field is replaced here, off the UI thread; every view change waits for
			// onPostExecute.
			mAlbumInfoList = mAlbumHelper.prepareLocalImage();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// A null or empty result shows the no-picture layout and leaves the list without an
			// adapter.
			if (mAlbumInfoList == null || mAlbumInfoList.size() == 0) {
				mPhotoAlbumListView.setVisibility(View.GONE);
				mPhotoAlbumFolderNoPicLinela.setVisibility(View.VISIBLE);
			} else {
				mPhotoAlbumFolderNoPicLinela.setVisibility(View.GONE);
				mPhotoAlbumListView.setVisibility(View.VISIBLE);
				initSelectAlbumItem();
				mUploadPicAdapter = new UploadPicAdapter(getActivity(),
						R.layout.photo_album_folder_item, mSelectAlbumItemList,mImageLoader);
				mPhotoAlbumListView.setAdapter(mUploadPicAdapter);
			}
			if (mPicInfoDialog != null) {
				mPicInfoDialog.dismiss();
				mPicInfoDialog = null;
			}
		}
	}

	/**
	 * Row count and text come from selectAlbumItemList, while each row's thumbnail comes from
	 * mAlbumInfoList at the same position; rows are recycled through an AlbumFileHolder stored as
	 * the view tag.
	 */
	public class UploadPicAdapter extends BaseAdapter {
		private ImageLoaderMyself mImageLoader = null;
		private int mChildResourceId;
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<SelectAlbumItem> selectAlbumItemList;

		public UploadPicAdapter(Context context, int childResourceId,
				ArrayList<SelectAlbumItem> selectAlbumItemList,ImageLoaderMyself imageLoader) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			mChildResourceId = childResourceId;
			this.selectAlbumItemList = selectAlbumItemList;
			this.mImageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return selectAlbumItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return selectAlbumItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = null;
			AlbumFileHolder albumFileHolder = null;
			if (convertView == null) {
				v = mInflater.inflate(mChildResourceId, parent, false);
				albumFileHolder = new AlbumFileHolder();
				v.setTag(albumFileHolder);
			} else {
				v = convertView;
				albumFileHolder = (AlbumFileHolder) v.getTag();
			}

			String albumName = selectAlbumItemList.get(position)
					.getAlbumFileName();
			int picNumber = selectAlbumItemList.get(position)
					.getAlbumFilePicNumber();

			albumFileHolder.albumFilePic = (ImageView) v
					.findViewById(R.id.photo_album_item_pic);
			// The image is reset to the placeholder first, so a recycled row does not keep the
			// previous album's picture while the new one is requested.
			albumFileHolder.albumFilePic
					.setImageResource(R.drawable.place_holder);
			// The album at this position needs at least one entry, and that entry's id must parse
			// as an int, or get(0) or parseInt throws; the first entry's id and path go to the
			// loader.
			int id = Integer.parseInt(mAlbumInfoList.get(position)
					.getInfoList().get(0).getId());
			String path = mAlbumInfoList.get(position).getInfoList().get(0)
					.getPath();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					thumbnailSize, thumbnailSize);
			albumFileHolder.albumFilePic.setLayoutParams(params);
			mImageLoader.addTask(path,
					albumFileHolder.albumFilePic, id);

			albumFileHolder.albumFileName = (TextView) v
					.findViewById(R.id.photo_album_item_name);
			albumFileHolder.albumFileName.setText(albumName);

			albumFileHolder.albumFilePicNumber = (TextView) v
					.findViewById(R.id.photo_album_item_number);
			// For an album of 12 pictures this shows 12 followed directly by the
			// select_backuped_exposure string, with no space added.
			albumFileHolder.albumFilePicNumber.setText(picNumber
					+ getResources().getString(R.string.select_backuped_exposure));

			albumFileHolder.albumFileCheck = (ImageView) v
					.findViewById(R.id.photo_album_item_check);
			return v;
		}

		public class AlbumFileHolder {
			public ImageView albumFilePic;
			public ImageView albumFileCheck;
			public TextView albumFileName;
			public TextView albumFilePicNumber;
		}
	}

	/**
	 * Adds one item per album, in order, taking the picture count from the size of that album's
	 * info list, so index i names the same album in both lists.
	 */
	private void initSelectAlbumItem() {
		for (int i = 0; i < mAlbumInfoList.size(); i++) {
			String albumName = mAlbumInfoList.get(i).getName();
			int picNumber = mAlbumInfoList.get(i).getInfoList().size();
			SelectAlbumItem selectAlbumItem = new SelectAlbumItem(albumName,
					picNumber);
			mSelectAlbumItemList.add(selectAlbumItem);
		}
	}

	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		Intent intent = new Intent();
		intent.setClass(getActivity(),
				PhotoAlbumFragmentActivity_.class);
		String photoAlbumDir = mAlbumInfoList.get(position).getDir();
		String photoAlbumFolder = mAlbumInfoList.get(position).getName();
		// Starts from a copy of this fragment's arguments so the caller's extras travel on, then
		// adds the chosen album's dir and name and the multi-upload flag.
		Bundle bundle = new Bundle(getArguments());
		bundle.putString("dir", photoAlbumDir);
		bundle.putString("photo_album_folder", photoAlbumFolder);
		bundle.putInt("key_muiti_upload", mMuitiUploadActivity);
		intent.putExtras(bundle);
		// The chosen photos go to whoever asked for this list.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		// This screen finishes right after handing over its result target, so the forwarded result
		// goes straight to the original caller instead of passing back through this list.
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetPicListInfo != null) {
			// cancel(false) does not interrupt a running load, but onPostExecute is then not
			// called, so the views being torn down are not touched.
			mGetPicListInfo.cancel(false);
		}

		if (mAlbumInfoList != null) {
			mAlbumInfoList.clear();
		}

		if (mSelectAlbumItemList != null) {
			mSelectAlbumItemList.clear();
		}

		if (mPicInfoDialog != null) {
			mPicInfoDialog.dismiss();
			mPicInfoDialog = null;
		}
	}
}
