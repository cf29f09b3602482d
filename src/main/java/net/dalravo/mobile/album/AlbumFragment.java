/*
 * Loads the current class's album on a background task once the activity exists, then fills a grid
 * of thumbnails. Two lists are filled in the same order: photos for the grid and for clicks, and
 * photoUrlList for the detail screen, so one grid position indexes both. Results that arrive after
 * the fragment has left its activity are dropped.
 */
package net.dalravo.mobile.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.AlbumPhotoData.AlbumPhoto;
import net.dalravo.mobile.ui.protal.PhotoDetailFragmentActivity;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

/**
 * The class album: the photos of the user's class; a photo opens its detail and comments.
 */
public class AlbumFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private GridView grid;
	private View empty;
	private final ArrayList<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
	/**
	 * One URL per photo, at the same index as in photos.
	 */
	private final ArrayList<String> photoUrlList = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.album, container, false);
		// root and progressBar are the base fragment's fields and are set here before hide uses
		// them; the grid is that same root view.
		root = view.findViewById(R.id.root);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
		empty = view.findViewById(R.id.album_empty);
		grid = (GridView) root;
		grid.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		final String classId = application.getCurrentUser().getLoginInfo().getClassID();
		new SafeAsyncTask<List<AlbumPhoto>>() {
			@Override
			protected void onPreExecute() throws Exception {
				// hide(true) before the request and hide(false) in onFinally bracket it for
				// success and failure alike.
				hide(true);
			}

			@Override
			public List<AlbumPhoto> call() throws Exception {
				return new MyServiceProvider().getMyService(application).getClassAlbum(classId);
			}

			@Override
			protected void onSuccess(List<AlbumPhoto> list) throws Exception {
				// getActivity is null once the fragment is detached, and touching views then would
				// fail, so the result is dropped.
				if (getActivity() != null) {
					photos.addAll(list);
					for (AlbumPhoto photo : list) {
						// Prefers the full-size address and falls back to the thumbnail when it is
						// null.
						photoUrlList.add(photo.getFullName() != null ? photo.getFullName() : photo.getThumbnailWebUrl());
					}
					// The empty view is attached only after a successful load, so an empty album
					// shows it but a failed load does not.
					grid.setEmptyView(empty);
					grid.setAdapter(new PhotoAdapter());
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				if (getActivity() != null) {
					ToastUtil.showMessage(getActivity(), R.string.network_err);
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				hide(false);
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes photos and photoUrlList alike, so the detail screen opens at this
		// photo.
		PhotoDetailFragmentActivity.startActivity(getActivity(), photos.get(position), photoUrlList, position);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused as it is; a new one is a center-cropped ImageView 100 dp
			// high that spans its column.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(getActivity());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						Utils.Dp2Px(getActivity(), 100)));
			}
			ImageLoader.getInstance().displayImage(photos.get(position).getThumbnailWebUrl(), image,
					ImageViewOptions.getSamplePicOptions());
			return image;
		}
	}
}
