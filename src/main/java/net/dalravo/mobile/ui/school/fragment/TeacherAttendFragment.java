/*
 * Shows a teacher attendance list for the current user's garden, one TeacherAttendItem per day,
 * loaded off the UI thread by GetTeacherAttendTask. onActivityCreated sets the start day to today,
 * adds a footer and runs a first task that fetches the department list and then that day's
 * attendance. Scrolling to the footer or tapping it moves mStartTime back one day and fetches that
 * day with the cached departments. refresh and getOtherChildGardenInfo reset the day to today,
 * refetch departments and rebuild the list. mStartTime, mDepartmentList and isLoadeding are shared
 * between the UI methods and the task, so each caller sets them before execute.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.ios.sinian.AddressBook.StickyListHeadersListView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.adapter.TeacherAttendAdapter;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.DepartmentListData;
import net.dalravo.mobile.ui.bean.TeacherAttendItem;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity;
import net.dalravo.mobile.utils.IgnitedScreens;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.Util;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

@EFragment(R.layout.garden_attend)
public class TeacherAttendFragment extends BaseFragment implements AbsListView.OnScrollListener {

	private String logTag = "TeacherAttendFragment";

	@ViewById(R.id.root)
	protected LinearLayout mRoot;

	@ViewById(R.id.garden_attend_listview)
	protected StickyListHeadersListView mListView;

	@ViewById(R.id.load_and_empty_linela)
	protected LinearLayout mNoContentLinela;

	@ViewById(R.id.pull_nocontent_refresh_imageview)
	protected ImageView mNoContentRefreshImageview;

	@ViewById(R.id.garden_attend_nocontent)
	protected TextView mNoContentText;

	private TeacherAttendAdapter mAttendAdapter;
	@App
	MyApplication application;
	private ArrayList<TeacherAttendItem> mTeacherAttendItemList = new ArrayList<TeacherAttendItem>();

	private ArrayList<DepartmentListData.DepartmentList> mDepartmentList;
	
	/**
	 * Reset to now on create, on refresh and on getOtherChildGardenInfo, and used only to rebuild
	 * mStartTime.
	 */
	private Date mDate = null;
	/**
	 * Footer row of the list; tapping it, or scrolling it into view, loads the previous day.
	 */
	private View moreView;
	protected ProgressBar moreViewProgressBar;
	/**
	 * Formatted day that the next task fetches; call() reads it on the background thread, so it is
	 * set before execute.
	 */
	private String mStartTime;
	/**
	 * Parsed from the login info's garden ID; parseInt throws NumberFormatException if that ID is
	 * not numeric.
	 */
	public int gid;

	/**
	 * Written by onScroll and compared in onScrollStateChanged to detect that the footer is
	 * visible.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引

	/**
	 * Guard against starting a second load while one is running.
	 */
	private boolean isLoadeding = false;

	@Bean
	protected MyServiceProvider serviceProvider;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mDate = new Date();
		mNoContentRefreshImageview
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						refresh();
					}
				});

		// loadMore parses this string back with the same format, so the format must round-trip.
		mStartTime = Util.mDateFormat.format(mDate);

		moreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.wait_progress, null);
		moreView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore();
			}
		});

		moreView.setMinimumHeight(IgnitedScreens.dipToPx(getActivity(), 48));
		moreViewProgressBar = (ProgressBar) moreView
				.findViewById(R.id.load_more_progress);
		mListView.setOnScrollListener(this);
		// onScrollStateChanged only auto-loads while at least one footer is attached.
		mListView.addFooterView(moreView);
		
		gid=Integer.parseInt(application.getCurrentUser().getLoginInfo().getGardenID());
		// First load: no cached departments, keep the list, fetch departments, create the adapter,
		// no title change, no progress dialog.
		new GetTeacherAttendTask(null,false,true, true, false,"",false).execute();
	}

	/**
	 * 添加一天的考勤数据并显示列表
	 */
	private void showList(TeacherAttendItem teacherAttendItem,
			boolean isClearList, boolean isReInit) {
		// Refresh clears the list; loadMore keeps it, so each call adds exactly one day. After the
		// first load there is one item, and two more loads give three.
		if (isClearList) {
			mTeacherAttendItemList.clear();
		}
		mTeacherAttendItemList.add(teacherAttendItem);
		// Binds a new adapter to the same list; when false, mAttendAdapter must already exist from
		// an earlier call with isReInit set.
		if (isReInit) {
			mAttendAdapter = new TeacherAttendAdapter(getActivity(),
					mTeacherAttendItemList);
			mListView.setAdapter(mAttendAdapter);
		}

		mNoContentLinela.setVisibility(View.GONE);
		mListView.setVisibility(View.VISIBLE);
		moreViewProgressBar.setVisibility(View.GONE);

		mAttendAdapter.notifyDataSetChanged();

	}
    /**
     * 没有数据时显示提示，没有网络时同时显示刷新图标
     * @param isShowNoContent
     */
	private void showNoContent(boolean isShowNoContent) {
		// With false nothing changes, so a day-load that returns no data leaves the current list
		// on screen.
		if (isShowNoContent) {
			mRoot.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mNoContentLinela.setVisibility(View.VISIBLE);
			mNoContentText.setVisibility(View.VISIBLE);
			int networktype = NetworkUtil.getNetworkType(getActivity());
			// Offers the refresh image only when there is no network; otherwise it shows a plain
			// no-data message.
			if (networktype != NetworkUtil.NONE) {
				mNoContentRefreshImageview.setVisibility(View.GONE);
				mNoContentText.setText(getResources().getString(
						R.string.garden_no_data));
			} else {
				mNoContentRefreshImageview.setVisibility(View.VISIBLE);
				mNoContentText.setText(getResources().getString(
						R.string.network_error_to_refresh));
			}
		}

	}
	/**
	 * 加载前一天的数据
	 */
	private void loadMore() {
		// Set before the task starts so scroll events during the request don't start a second
		// load. onSuccess and onException clear it.
		isLoadeding=true;
		Date d=null;
		try {
			d = Util.mDateFormat.parse(mStartTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Date.setDate is lenient, so day 1 minus one rolls over to the last day of the previous
		// month.
		d.setDate(d.getDate()-1);
		mStartTime = Util.mDateFormat.format(d);
		// Reuses the cached departments without refetching; if that cache is null or empty, call()
		// returns null.
		new GetTeacherAttendTask(mDepartmentList,false, false,false, false,"",false).execute();
	}
	/**
	 * 重新加载部门和考勤数据，并更新标题
	 */
	public void getOtherChildGardenInfo(String title) {
		mDate = new Date();
		mStartTime = Util.mDateFormat.format(mDate);
		// Same as refresh, but it also replaces the activity title with the given title once the
		// data arrives.
		new GetTeacherAttendTask(mDepartmentList,true, true, true, true,title,true).execute();
	}
    /**
     * 刷新数据
     */
	public void refresh() {
		mDate = new Date();
		mStartTime = Util.mDateFormat.format(mDate);
		// Clears the list, refetches departments, creates a new adapter and shows the progress
		// dialog.
		new GetTeacherAttendTask(mDepartmentList,true, true, true, false,"",true).execute();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last visible row, footer included. For example, a first index of 10 with 5
		// visible rows gives 14.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so equality with visibleLastIndex means the footer is on
		// screen.
		int itemsLastIndex = mListView.getCount() - 1; // 数据集最后一项的索引
		LogHelper.i(logTag, "itemsLastIndex:" + itemsLastIndex
				+ " visibleLastIndex:" + visibleLastIndex + " !isLoadeding："
				+ !isLoadeding + " mListView.getFooterViewsCount():"
				+ mListView.getFooterViewsCount());
		// Checked only when the scroll state changes, not on every scroll callback.
		if (visibleLastIndex == itemsLastIndex && !isLoadeding
				&& (mListView.getFooterViewsCount() > 0)) {
			isLoadeding = true;
			loadMore();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The task callbacks check mTeacherAttendItemList for null, so a task that finishes after
		// this point skips all UI work.
		if (mDepartmentList != null) {
			mDepartmentList.clear();
			mDepartmentList = null;
		}
		if (mTeacherAttendItemList != null) {
			mTeacherAttendItemList.clear();
			mTeacherAttendItemList = null;
		}

	}

	/**
	 * Runs one fetch; the constructor flags choose between a first load, a refresh, a title change
	 * and a one-day append.
	 */
	private class GetTeacherAttendTask extends
			SafeAsyncTask<TeacherAttendItem> {
		private boolean isClearList = false;
		private boolean isGetDepartList = false;
		private boolean isReInit = false;
		private boolean isReShowTitle=false;
		private String title;
		private boolean isShowDialog;
		
		private ArrayList<DepartmentListData.DepartmentList> departmentList;
		public GetTeacherAttendTask(ArrayList<DepartmentListData.DepartmentList> departmentList,boolean isClearList,
				boolean isGetDepartList,boolean isReInit,boolean isReShowTitle,String title,boolean isShowDialog) {
			this.departmentList= departmentList;
			this.isClearList = isClearList;
			this.isGetDepartList = isGetDepartList;
			this.isReInit = isReInit;
			this.isReShowTitle=isReShowTitle;
			this.title=title;
			this.isShowDialog=isShowDialog;

		}

		@Override
		protected void onPreExecute() throws Exception {
			// The footer spinner is shown only for one-day appends.
			if (!isGetDepartList) {
				moreViewProgressBar.setVisibility(View.VISIBLE);
			}
			if(isShowDialog){
				CustomProgressDialog.startProgressDialog(getActivity(),
						"正在刷新...");
			}
			super.onPreExecute();
		}

		@Override
		public TeacherAttendItem call() throws Exception {
			//获得部门列表
			if(isGetDepartList){
				 // Stored in both the task and the fragment, so later loadMore calls reuse it.
				 this.departmentList=mDepartmentList=serviceProvider.getMyService(
					application)
					.getDepartmentList(gid);
			}
			// Returns null when there are no departments, and onSuccess shows that as no content.
			return (departmentList!=null&&departmentList.size()>0)? serviceProvider.getMyService(application)
					.getTeacherAttendItem(gid, mStartTime, departmentList) : null;
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			// Cleared before the null check, so the guard is released even after the fragment is
			// destroyed.
			isLoadeding = false;
			if (mTeacherAttendItemList == null) {
				return;
			}
			moreViewProgressBar.setVisibility(View.GONE);
			hide(false);
			CustomProgressDialog.stopProgressDialog();
			ToastFactory.showToast(getActivity(), "获取信息出错");
		}

		@Override
		protected void onSuccess(TeacherAttendItem teacherAttendItem)
				throws Exception {
			super.onSuccess(teacherAttendItem);
			if (mTeacherAttendItemList == null) {
				return;
			}
			// True only for the first load from onActivityCreated.
			if(!isClearList && isGetDepartList){
				hide(false);
			}
			// Needs the host activity to be an AttendInfoFragmentActivity, or the cast fails.
			if(isReShowTitle){
				((AttendInfoFragmentActivity) getActivity()).reSetTitle(title);
			}
			isLoadeding = false;
			if (teacherAttendItem != null) {
				showList(teacherAttendItem, isClearList, isReInit);
			} else {
				// The empty view is shown only when departments were fetched in this task; a
				// one-day append with no data does not change the list.
				showNoContent(isGetDepartList);
			}
			// Called on every successful path, even when no dialog was started.
			CustomProgressDialog.stopProgressDialog();
		}

	}

}
