/*
 * Shows a paged class notice list with pull-down refresh and pull-up paging. Each fetch starts a
 * GetClassNotifyTask with the current user's garden ID, pageSize, page and mHander, and mHander's
 * handleMessage then updates the list and the views. page, mIsClear and isLoading are shared
 * between the fetch methods and the handler, and isLoading keeps a pull gesture from starting a
 * second fetch while one runs. Views are looked up in onViewCreated, and the listeners and the
 * first fetch are set in onActivityCreated, so the views exist before any result arrives.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase.Mode;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.adapter.ClassNotifyAdapter;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.task.GetClassNotifyTask;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ClassNotifyData;
import net.dalravo.mobile.ui.bean.ClassNotifyData.ClassNotifyItem;
import net.dalravo.mobile.utils.Util;
import net.alrovio.dalravo.R;

@EFragment
public class LookClassNotifyFragment extends BaseFragment {

	@App
	MyApplication application;

	@Bean
	protected MyServiceProvider serviceProvider;

	protected PullToRefreshListView refreshView;
	protected ListView listView;
	private String TAG = "LookClassNotifyFragment";
	protected LinearLayout mLoadLinela;
	/** 正在更新 */
	protected boolean isLoading = false;
	// 定义加载页面的空页面
	protected LinearLayout mNoContentLinela;
	// 定义没有数据页面的加载文字
	protected TextView mNetWorkError;
	// 定义刷新的imageview
	protected ImageView mRefreshImageview;

	private ClassNotifyAdapter mClassNotifyAdapter;
	/**
	 * This is the single list behind the adapter: first-page results replace its contents and
	 * later pages are appended to it.
	 */
	private ArrayList<ClassNotifyItem> mClassNotifyList = new ArrayList<ClassNotifyItem>();
	/**
	 * Set only by pull-down refresh, so onRefreshSuccess runs for that first-page reply but not
	 * for the initial load or the refresh image.
	 */
	private boolean iSLoadPullDownRefre = false;
	/**
	 * A 1-based page number: loadMore increments it before requesting, and the handler steps it
	 * back when that page comes back empty.
	 */
	private int page = 1;
	private int pageSize = 10;
	// 用于标记是否加载完所有的班级的数据
	private boolean mIsLoadOver = false;
	// 标记是否更新数据的时候清空原有数据
	private boolean mIsClear = false;
	// 没有数据的图片
	protected ImageView mNoContentImageView;

	private Handler mHander = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Every message clears isLoading, so the next pull gesture can fetch again.
			isLoading = false;
			switch (msg.what) {
			case 1001:// 加载成功
				if (iSLoadPullDownRefre) {
					onRefreshSuccess();
				}
				ClassNotifyData classNotifyData = (ClassNotifyData) msg.obj;
				if (classNotifyData != null) {
					ArrayList<ClassNotifyItem> classNotifyList = classNotifyData
							.getData();
					// A first-page reply always passes true for clearing, so the list is rebuilt
					// from page 1.
					showContent(classNotifyList, true, classNotifyData.getTotalcount());
				} else {
					// 没有数据
					noContent();
				}

				break;
			case 1000:// 没有网络
				mIsLoadOver = false;
				noContent();
				break;
			case 1002:// 加载下一页成功
				if (refreshView.isRefreshing()) {
					refreshView.onRefreshComplete();
				}
				ClassNotifyData nextPageData = (ClassNotifyData) msg.obj;
				if (nextPageData == null || nextPageData.getData() == null || nextPageData.getData().isEmpty()) {
					// Undoes loadMore's increment: if page 3 returns nothing, page goes back to 2
					// and the next pull-up asks for page 3 again.
					page--;
				}

				if (nextPageData != null) {
					ArrayList<ClassNotifyItem> classNotifyList = nextPageData
							.getData();
					// Next-page items are shown only when the list already holds items; otherwise
					// they are dropped.
					if (mClassNotifyList != null && mClassNotifyList.size() > 0) {

						// mIsClear is false after loadMore, so items are appended, unless
						// getFirstPageContent has run since and set it to true.
						showContent(classNotifyList, mIsClear,
								nextPageData.getTotalcount());

					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 显示正常的界面
	 * 
	 * @param classNotifyList
	 *            班级通知列表的信息
	 * @param isClear
	 *            用于标记是否清空原来的数据
	 * @param totalCount 数据的总数
	 */
	private void showContent(ArrayList<ClassNotifyItem> classNotifyList,
			boolean isClear, int totalCount) {
		refreshView.setVisibility(View.VISIBLE);
		// An empty batch keeps the list already shown, and shows the empty view only when nothing
		// has loaded yet.
		if (classNotifyList == null || classNotifyList.size() == 0) {
			if (mClassNotifyList.size() != 0) {
				return;
			} else {
				noContent();
				return;
			}
		}
		if (isClear && mClassNotifyList != null && mClassNotifyList.size() > 0) {
			mClassNotifyList.clear();
		}

		mClassNotifyList.addAll(classNotifyList);
		if (mClassNotifyList.size() <= totalCount ) {
			mIsLoadOver = true;
		} else {
			mIsLoadOver = false;
		}
		listView.setVisibility(View.VISIBLE);
		mLoadLinela.setVisibility(View.GONE);
		mNoContentLinela.setVisibility(View.GONE);
		// Clearing creates a new adapter over the same list. Appending reuses the existing
		// adapter, so an earlier clearing call must already have created it.
		if (isClear) {
			mClassNotifyAdapter = new ClassNotifyAdapter(getActivity(),
					mClassNotifyList);
			listView.setAdapter(mClassNotifyAdapter);

		} else {
			mClassNotifyAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * 显示失败
	 */
	private void noContent() {
		refreshView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		mLoadLinela.setVisibility(View.GONE);
		mNoContentLinela.setVisibility(View.VISIBLE);
		// 0 means no network
		if (NetworkUtil.getNetworkType(getActivity()) != NetworkUtil.NONE) {
			mNetWorkError.setVisibility(View.GONE);
			mRefreshImageview.setVisibility(View.GONE);
			mNoContentImageView.setVisibility(View.VISIBLE);
		} else {
			mNoContentImageView.setVisibility(View.GONE);
			mNetWorkError.setVisibility(View.VISIBLE);
			mRefreshImageview.setVisibility(View.VISIBLE);
		}

	}

	public LookClassNotifyFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_look_class_notify, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		refreshView = (PullToRefreshListView) view
				.findViewById(R.id.class_notify_refreshview);
		// BOTH enables the pull-down gesture (first page) and the pull-up gesture (next page),
		// which are handled in onActivityCreated.
		refreshView.setMode(Mode.BOTH);
		listView = refreshView.getRefreshableView();
		mLoadLinela = (LinearLayout) view
				.findViewById(R.id.class_notify_load_linela);
		mNoContentLinela = (LinearLayout) view
				.findViewById(R.id.class_notify_nocontent_linela);
		mNoContentImageView = (ImageView) view
				.findViewById(R.id.class_notify_empty_image);
		mRefreshImageview = (ImageView) view
				.findViewById(R.id.class_notify_refresh_imageview);
		// 设置刷新的监听
		mRefreshImageview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows only the loading view while the first page is fetched again; this path
				// does not set isLoading.
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				mNoContentLinela.setVisibility(View.GONE);
				mLoadLinela.setVisibility(View.VISIBLE);
				getFirstPageContent();
			}
		});

		mNetWorkError = (TextView) view
				.findViewById(R.id.class_notify_error_text);
		// Image loading continues during normal scrolling and pauses during flings.
		boolean pauseOnScroll = false;
		boolean pauseOnFling = true;
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), pauseOnScroll, pauseOnFling);
		listView.setOnScrollListener(listener);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		refreshView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading) {
					isLoading = true;
					iSLoadPullDownRefre = true;
					getFirstPageContent();
				}
				// The label is updated even when a fetch is already running and this pull starts
				// none.
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于 "+Util.getFormatDate("MM月dd日 HH时mm分"));

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (!isLoading) {
					isLoading = true;
					loadMore();
				}
			}
		});
		// The initial load runs once the refresh listener is in place.
		getFirstPageContent();
	}

	public void onRefreshSuccess() {
		isLoading = false;
		iSLoadPullDownRefre = false;
		if (refreshView.isRefreshing()) {
			refreshView.onRefreshComplete();
		}
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("更新于 "
				+ Util.getFormatDate("MM月dd日 HH时mm分"));
	}

	/**
	 * 获取第一页的内容，得到第一页的内容
	 * 
	 */
	private void getFirstPageContent() {
		page = 1;
		mIsClear = true;
		// Integer.parseInt throws NumberFormatException if the garden ID is not a decimal integer.
		new GetClassNotifyTask(serviceProvider, application, Integer
				.parseInt(application.getCurrentUser().getLoginInfo().getGardenID()),
				pageSize, page, mHander, false).execute();

	}

	/**
	 * 获取下一页的内容
	 */
	private void loadMore() {
		// Incremented before the request, so the handler's page-- can roll it back.
		page++;
		mIsClear = false;
		new GetClassNotifyTask(serviceProvider, application, Integer
				.parseInt(application.getCurrentUser().getLoginInfo().getGardenID()),
				pageSize, page,mHander, true).execute();
	}

}
