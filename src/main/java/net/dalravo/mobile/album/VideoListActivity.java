/*
 * Lists a class's videos grouped by date inside a pull-to-refresh scroll view: an outer list of
 * dated rows, each holding a grid of videos. data() starts a VideoGetListTask for the current
 * user's class ID using the pageNo and pagesize fields, and getVideoList and getVideoFailure then
 * switch between the list, the empty view and the retry view. Both pull gestures request one first
 * page large enough to cover every page wanted, so each response replaces the whole list. Tapping
 * a video image hands its file path to networkVideo.
 */
package net.dalravo.mobile.album;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshScrollView;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseActivity;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.mobile.widget.xml.MyListView;
import net.dalravo.umeng.UmengAnalytics;
import net.alrovio.dalravo.R;

/**
 * 班级列表视频
 */
public class VideoListActivity extends BaseActivity implements View.OnClickListener {
	private ImageView parent_photolist_refresh_imageview;
	private ProgressBar parent_photolist_loading;
	private LinearLayout parent_photolist_load_linela;
	private PhotolistVideoAdapter adapter;
	private LinearLayout parent_photolist_refresh_layout;
	/**
	 * Replaced as a whole by getVideoList on each non-empty response.
	 */
	public ArrayList<VideoListData> datas;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private Boolean isLoading = false;
	/**
	 * Count of pages shown so far; requests from the pull handlers always ask for page 1, and this
	 * only scales their size.
	 */
	private int pageNo = 1;
	/**
	 * Base page size; the pull handlers enlarge it for a single request and then set it back to 4.
	 */
	private int pagesize = 4;
	private LinearLayout parent_listnull_layout;
	private MyListView mylistview;
	private ActionBar mActionBar;
	private TextView tv_video_title;
	private LinearLayout video_title_back;
	private static final String UmengPage = "班级视频列表： VideoListActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		init();
		setListener();
		data();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(UmengPage);
		UmengAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalytics.onPageEnd(UmengPage);
		UmengAnalytics.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.video_list, menu);
		return true;
	}

	/**
	 * The numbers are turned into strings here, at call time, so the pull handlers can restore
	 * pageNo and pagesize right after this returns without changing the request already started.
	 */
	public void data() {
		String classid = application.getCurrentUser().getLoginInfo().getClassID();
		VideoGetListTask task = new VideoGetListTask(this);
		task.execute(classid, pageNo + "", pagesize + "");
	}

	public void init() {

		parent_listnull_layout = (LinearLayout) findViewById(R.id.parent_listnull_layout);
		mylistview = (MyListView) findViewById(R.id.parent_photolist_listview);
		application = (MyApplication) getApplication();
		parent_photolist_refresh_layout = (LinearLayout) findViewById(R.id.parent_photolist_refresh_layout);
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.parent_photolist_listview_refreshview);
		pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
		mActionBar.setTitle("班级视频");

		addBackAction();
		parent_photolist_refresh_imageview =(ImageView) findViewById(R.id.parent_photolist_refresh_imageview);
		parent_photolist_loading = (ProgressBar) findViewById(R.id.parent_photolist_loading);

		parent_photolist_load_linela = (LinearLayout) findViewById(R.id.parent_photolist_load_linela);

		parent_photolist_refresh_imageview.setOnClickListener(this);

		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isLoading = true;
						// reload everything loaded so far in a single first page
						int pages = pageNo;
						// With pageNo 3 this asks for page 1 of size 12, then restores pageNo 3
						// and size 4; with pageNo 1 it simply reloads page 1 of size 4.
						if (pageNo > 1) {
							pagesize = pagesize * pages;
							pageNo = 1;
						}
						data();
						pageNo = pages;
						pagesize = 4;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isLoading = true;

						// load the current pages plus one more as a single first page
						int pages = pageNo;
						// With pageNo 3 the request is page 1 of size 4*3+4 = 16, after which
						// pageNo becomes 4 and pagesize 4 again; pageNo advances when the request
						// is sent, not when it succeeds.
						pageNo = 1;
						pagesize = pagesize * pages + pagesize;
						data();
						pageNo = pages + 1;
						pagesize = 4;

					}

				});

	}

	public void setListener() {

	}

	/**
	 * Closes the pull indicator only if a pull is in progress, so loads started from onCreate or
	 * the retry button pass through unchanged.
	 */
	public void onRefreshSuccess() {
		if (pullToRefreshScrollView.isRefreshing()) {
			pullToRefreshScrollView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parent_photolist_refresh_imageview:
			// Hides the retry view and shows the loading view before reloading with the current
			// pageNo and pagesize.
			parent_photolist_load_linela.setVisibility(View.VISIBLE);
			parent_photolist_refresh_layout.setVisibility(View.GONE);
			data();
			break;
		case R.id.parent_showsinglephoto:
			networkVideo("");
			break;

		default:
			break;
		}
	}

	/**
	 * On failure every content view is hidden and only the retry view is shown, whose image leads
	 * back into onClick.
	 */
	public void getVideoFailure() {
		onRefreshSuccess();
		pullToRefreshScrollView.setVisibility(View.GONE);
		parent_photolist_load_linela.setVisibility(View.GONE);
		mylistview.setVisibility(View.GONE);
		parent_listnull_layout.setVisibility(View.GONE);
		parent_photolist_refresh_layout.setVisibility(View.VISIBLE);

	}

	public void getVideoList(ArrayList<VideoListData> list) {

		onRefreshSuccess();
		parent_photolist_refresh_layout.setVisibility(View.GONE);
		parent_photolist_load_linela.setVisibility(View.GONE);
		parent_listnull_layout.setVisibility(View.GONE);

		// An empty result hides the scroll view and shows the empty view with a toast; a non-empty
		// one replaces datas and sets a new adapter, since each response holds every page
		// requested.
		if (list.size() == 0) {

			pullToRefreshScrollView.setVisibility(View.GONE);
			parent_listnull_layout.setVisibility(View.VISIBLE);
			Toast.makeText(this, "该班级没有视频", Toast.LENGTH_SHORT).show();
		} else {
			pullToRefreshScrollView.setVisibility(View.VISIBLE);

			mylistview.setVisibility(View.VISIBLE);
			this.datas = list;

			if (datas.size() > 0) {
				adapter = new PhotolistVideoAdapter(this.datas, VideoListActivity.this);
				mylistview.setAdapter(adapter);
			}
		}
	}

	public class PhotolistVideoAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<VideoListData> photoAlbumList;

		public PhotolistVideoAdapter(ArrayList<VideoListData> photoAlbumList,
				Context context) {
			inflater = LayoutInflater.from(context);
			this.photoAlbumList = photoAlbumList;
		}

		@Override
		public int getCount() {
			return photoAlbumList.size();
		}

		@Override
		public Object getItem(int position) {
			return photoAlbumList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each call looks up the date label and grid again and gives the grid a new
		 * DaylistVideoAdapter over that date's videos, so a recycled row never shows the grid of
		 * the row it last held.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_parent_photolist,
						parent, false);
				holder = new ItemHolder();
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			holder.date = (TextView) convertView
					.findViewById(R.id.tv_parent_photoday);
			holder.gv = (MyGridView) convertView
					.findViewById(R.id.parent_gv_photolist);

			holder.date.setText(photoAlbumList.get(position).getIndatel());
			DaylistVideoAdapter daylistadapter = new DaylistVideoAdapter(
					photoAlbumList.get(position).getDatas(),
					VideoListActivity.this);
			holder.gv.setAdapter(daylistadapter);
			return convertView;
		}

		public class ItemHolder {
			public MyGridView gv;
			public TextView date;
		}
	}

	public class DaylistVideoAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private ArrayList<VideoData> PhotoList;

		public DaylistVideoAdapter(ArrayList<VideoData> photolist,
				Context context) {
			inflater = LayoutInflater.from(context);
			PhotoList = photolist;
		}

		@Override
		public int getCount() {
			return PhotoList.size();
		}

		@Override
		public Object getItem(int position) {
			return PhotoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			ItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_video_item, parent,
						false);
				holder = new ItemHolder();
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			holder.img = (ImageView) convertView
					.findViewById(R.id.parent_video_image);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_video_name);
			holder.img.setOnClickListener(new View.OnClickListener(){



				@Override
				public void onClick(View view) {
					// position is final and captured here, so the listener plays the video at the
					// position this view was last bound to; each rebind replaces the listener.
					networkVideo(PhotoList.get(position).getFilepath());
				}
				
				});
			String vdeioName = PhotoList.get(position).getFilename();
			// shorten long names to their first six characters plus "..."
			if (vdeioName.length() > 7) {
				holder.name.setText(vdeioName.substring(0, 6) + "...");
			}else{
				holder.name.setText(vdeioName);
			}
			return convertView;
		}

		public class ItemHolder {
			public ImageView img;
			public TextView name;
		}

	}

	@Override
	protected void afterViews() {
		
	}
}
