/*
 * Shows a paged list of garden recipe entries in a pull-to-refresh list and keeps it in step with
 * the server. A full load (GetRecipeList, or GetOtherChildGardenRecipe when a title is given)
 * fetches page 1 for gid, sorts it, replaces mRecipeListItemList and installs a fresh adapter,
 * while a pull-up (loadMore) appends the next page to the same list. The page counter and the
 * isLoading flag are shared by these tasks and the pull handlers, so only one load runs at a time.
 * An empty or failed full load swaps the list for a panel showing either a no-recipe image or a
 * network error with a retry image, chosen by current connectivity. Tapping a row opens the
 * picture viewer for a result, and a returned refresh flag triggers a new full load.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.db.ChatData;
import net.dalravo.mobile.db.ChatDatabaseHlper;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.RecipeListData;
import net.dalravo.mobile.ui.bean.RecipeListItemComprator;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.protal.GardenRecipeActivity;
import net.dalravo.mobile.ui.protal.ViewRecipePictureActivity_;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Util;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

@EFragment
public class GardenRecipeRefeshFragment extends BaseFragment {

	private static final String TAG = "GardenRecipeRefeshFragment ";

	/**
	 * Request code passed to startActivityForResult when a recipe row is tapped and matched again
	 * in onActivityResult.
	 */
	public static final int Garden_Refresh = 10020;

	protected boolean listShown;
	@Bean
	protected MyServiceProvider serviceProvider;
	protected ListView listView;
	protected DisplayImageOptions options;
	protected PullToRefreshListView refreshView;
	protected LinearLayout mLoadLinela;
	protected LinearLayout mNoRecipeLinela;
	protected TextView mNetWorkError;
	protected ImageView mNoContentRefreshImageview;
	protected ImageView mNoRecipeImageView;
	protected boolean isLoaded = false;
	public boolean isShowNoContent = false;

	@App
	MyApplication application;

	private GardenRecipeAdapter mGardenRecipeAdapter;
	private int mPictureWidthPix;

	/**
	 * Backing list read directly by GardenRecipeAdapter; it is never reassigned, only cleared and
	 * refilled by a full load or appended to by loadMore, so the adapter always sees the current
	 * contents.
	 */
	private ArrayList<RecipeListData.RecipeListItem> mRecipeListItemList = new ArrayList<RecipeListData.RecipeListItem>();
	private ChatDatabaseHlper chatDatabaseHelper;
	/**
	 * Set only by the pull-down handler and cleared in onRefreshSuccess; GetRecipeList checks it
	 * at the end to decide whether the pull header must be closed.
	 */
	private boolean iSLoadPullDownRefre = false;

	boolean isLoading = false;
	/**
	 * One-based page index with a fixed page size of 10. Full loads reset it to 1, loadMore raises
	 * it before fetching and lowers it again on an empty page: after a first load page is 1, a
	 * pull-up asks for 2, and if page 2 comes back empty page returns to 1 so the next pull asks
	 * for 2 again.
	 */
	private int page = 1;
	public int gid;

	/**
	 * Message 1002 puts the fragment into the same empty-panel state the full-load tasks use for
	 * an empty result; 1001 only calls hide(false).
	 */
	private Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1001:
				hide(false);
				break;
			case 1002:
				hide(false);
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				mLoadLinela.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.VISIBLE);

				// With a connection the empty list means there are no recipes; without one the
				// error text and the retry image are shown instead.
				if (NetworkUtil
						.getNetworkType(getActivity()) != NetworkUtil.NONE) {
					mNetWorkError.setVisibility(View.GONE);
					mNoContentRefreshImageview.setVisibility(View.GONE);
					mNoRecipeImageView.setVisibility(View.VISIBLE);
				} else {
					mNoRecipeImageView.setVisibility(View.GONE);
					mNetWorkError.setVisibility(View.VISIBLE);
					mNoContentRefreshImageview.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reopens both pull handlers, closes the pull header only if it is still animating, and stamps
	 * the header with the current time in the given pattern.
	 */
	public void onRefreshSuccess() {
		isLoading = false;
		iSLoadPullDownRefre = false;
		if (refreshView.isRefreshing()) {
			refreshView.onRefreshComplete();
		}

		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				"更新于 " + Util.getFormatDate("MM月dd日 HH时mm分"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Loading stub while fetching, failure image for an empty URI or a failed load, memory and
		// disk caching, and a 200 ms fade-in; every row uses these options.
		options = new DisplayImageOptions.Builder().showStubImage(
				R.drawable.image_loading)
				.showImageForEmptyUri(R.drawable.image_load_faileure)
				.showImageOnFail(R.drawable.image_load_faileure)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int space = Utils.Dp2Px(getActivity(), 15.0F);
		// Picture width is the screen width less a 15 dp margin; each row image is later sized to
		// this width and half of it in height.
		mPictureWidthPix = dm.widthPixels - space;

		// Opened here and closed in onDestroy; GetRecipeList uses it from its background call to
		// reset the unread record.
		chatDatabaseHelper = new ChatDatabaseHlper(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		chatDatabaseHelper.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pull_refresh, container, false);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		refreshView = (PullToRefreshListView) v
				.findViewById(R.id.pulldown_refreshview);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which appends the next page.
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);

		listView = refreshView.getRefreshableView();
		mLoadLinela = (LinearLayout) v
				.findViewById(R.id.pull_refresh_load_linela);
		mNoRecipeLinela = (LinearLayout) v
				.findViewById(R.id.pull_refresh_nocontent_linela);
		mNoRecipeImageView = (ImageView) v
				.findViewById(R.id.pull_refresh_empty);
		mNoContentRefreshImageview = (ImageView) v
				.findViewById(R.id.pull_refresh_imageview);
		// The retry image swaps the empty panel for the loading layout before reloading, so the
		// user sees progress rather than the old error.
		mNoContentRefreshImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.GONE);
				mLoadLinela.setVisibility(View.VISIBLE);

				refresh();
			}
		});
		mNetWorkError = (TextView) v.findViewById(R.id.pull_refresh_error);
		// Keeps loading images during a normal scroll but pauses them during a fling.
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), false, true);
		listView.setOnScrollListener(listener);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isLoading keeps pull-down and pull-up from overlapping. A reload started
						// from the retry image or onActivityResult sets it in refresh().
						if (!isLoading) {
							isLoading = true;
							iSLoadPullDownRefre = true;
							refresh();
						}

						// The label is stamped on every pull-down, even when the pull was ignored
						// because a load was already running.
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(
										"更新于 "
												+ Util.getFormatDate("MM月dd日 HH时mm分"));
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (!isLoading) {
							isLoading = true;
							loadMore();
						}

					}
				});

		// gid comes from the login info as a string; Integer.parseInt throws NumberFormatException
		// if it is not numeric. It must be set before the first load below, which uses it.
		gid = Integer.parseInt(application.getCurrentUser().getLoginInfo()
				.getGardenID());
		new GetRecipeList().execute();
	}
	
	/**
	 * Sets isLoading before starting so pull gestures are ignored until the load finishes; it
	 * leaves the pull-down flag unset, so the pull header is not closed by this path.
	 */
	public void refresh() {
		isLoading = true;
		new GetRecipeList().execute();
	}

	/**
	 * Reloads page 1 for the current gid behind a progress dialog and passes title to the host
	 * activity once data arrives.
	 */
	public void getOtherChildGardenRecipe(String title) {
		new GetOtherChildGardenRecipe(title).execute();
	}

	/**
	 * Same fetch, sort and display as GetRecipeList, without the unread reset or the child-garden
	 * step; it casts the host to GardenRecipeActivity, so the fragment must be hosted there.
	 */
	private class GetOtherChildGardenRecipe extends SafeAsyncTask<ArrayList<RecipeListData.RecipeListItem>> {
		private String title;
		
		public GetOtherChildGardenRecipe(String title) {
			this.title = title;
		}
		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			CustomProgressDialog.startProgressDialog(getActivity(), "正在获取数据...");
			// Resetting the page means a later pull-up continues with page 2 of this list.
			page = 1;
		}

		public ArrayList<RecipeListData.RecipeListItem> call() throws Exception {
			ArrayList<RecipeListData.RecipeListItem> recipeListItemList = null;

			try {
				// Any service exception is logged and becomes null, which onSuccess shows as the
				// empty panel.
				recipeListItemList = serviceProvider
						.getMyService(application).GetRecipeList(page, 10, gid);
			} catch (Exception e) {
				LogHelper.e(TAG, "Exception:" + e);
			}

			if (recipeListItemList != null) {
				// Order of the rows is whatever RecipeListItemComprator defines; the server order
				// is not kept.
				Collections.sort(recipeListItemList, new RecipeListItemComprator());
			}else
				recipeListItemList = null;

			return recipeListItemList;
		}

		@Override
		protected void onSuccess(ArrayList<RecipeListData.RecipeListItem> recipeListItemList)
				throws Exception {
			GardenRecipeActivity gardenRecipeActivity = (GardenRecipeActivity)getActivity();
			gardenRecipeActivity.reSetTitle(title);
			
			// A non-empty result replaces the whole list and builds a new adapter over it;
			// anything appended by earlier pull-ups is dropped.
			if (recipeListItemList != null && recipeListItemList.size() > 0) {
				refreshView.setVisibility(View.VISIBLE);
				if (mRecipeListItemList != null
						&& mRecipeListItemList.size() > 0) {
					mRecipeListItemList.clear();
				}
				mRecipeListItemList.addAll(recipeListItemList);
				listView.setVisibility(View.VISIBLE);
				mLoadLinela.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.GONE);
				mGardenRecipeAdapter = new GardenRecipeAdapter(getActivity());
				listView.setAdapter(mGardenRecipeAdapter);
			} else {
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				mLoadLinela.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.VISIBLE);
				if (NetworkUtil.getNetworkType(getActivity()) != NetworkUtil.NONE) {
					mNetWorkError.setVisibility(View.GONE);
					mNoContentRefreshImageview.setVisibility(View.GONE);
					mNoRecipeImageView.setVisibility(View.VISIBLE);
				} else {
					mNoRecipeImageView.setVisibility(View.GONE);
					mNetWorkError.setVisibility(View.VISIBLE);
					mNoContentRefreshImageview.setVisibility(View.VISIBLE);
				}
			}
			CustomProgressDialog.stopProgressDialog();
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			CustomProgressDialog.stopProgressDialog();
		}
	}

	/**
	 * Puts the user's own garden, built from the login id and name, at index 0 of the fetched
	 * child list, then stores the list on the application. It changes the passed object, and
	 * getGardeninfos must not return null here.
	 */
	public void saveChildGardenInfo(ChildGardenListData childGardenListData) {
		ChildGardenListData.ChildGardenInfo  myselfChildGardenInfo = new ChildGardenListData.ChildGardenInfo();
		myselfChildGardenInfo.setGid(Integer.parseInt(application.getCurrentUser()
				.getLoginInfo().getGardenID()));

		myselfChildGardenInfo.setGname(application.getCurrentUser().getLoginInfo()
				.getGardenName());
		childGardenListData.getGardeninfos().add(0, myselfChildGardenInfo);

		application.setChildGardenListData(childGardenListData);
	}

	/**
	 * Full reload of page 1; besides the list it clears the recipe unread marker and, for
	 * parent-garden school accounts, makes sure the child-garden list is shown.
	 */
	private class GetRecipeList extends
			SafeAsyncTask<ArrayList<RecipeListData.RecipeListItem>> {

		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			page = 1;

		}

		public ArrayList<RecipeListData.RecipeListItem> call() throws Exception {
			// reset the unread count of the recipe entry (kind 6) for this user
			try {
				QueryBuilder<ChatData, Integer> qb = chatDatabaseHelper
						.getChatDataDao().queryBuilder();
				Where<ChatData, Integer> where = qb.where();
				where.eq("userId",
						application.getCurrentUser().getLoginInfo().getUserid());
				where.and().eq("kind", 6);

				// Only the first matching record is updated: its count is set to 0 and its warm
				// flag to false. A database error is logged and the recipe fetch still goes ahead.
				List<ChatData> msList = qb.query();
				if (msList != null && msList.size() > 0) {
					ChatData chatData = msList.get(0);
					chatData.setCount(0);
					chatData.setWarm(false);
					chatDatabaseHelper.getChatDataDao().update(chatData);
				}

			} catch (SQLException e) {
				LogHelper.i(TAG, " SQLException:" + e);
			}
			ArrayList<RecipeListData.RecipeListItem> recipeListItemList = null;

			try {
				recipeListItemList = serviceProvider
						.getMyService(application).GetRecipeList(page, 10, gid);
			} catch (Exception e) {
				LogHelper.e(TAG, "Exception:" + e);
			}

			if (recipeListItemList != null) {
				Collections.sort(recipeListItemList, new RecipeListItemComprator());
			}else
				recipeListItemList = null;

			return recipeListItemList;
		}

		@Override
		protected void onSuccess(ArrayList<RecipeListData.RecipeListItem> recipeListItemList)
				throws Exception {

			// Identical display logic to GetOtherChildGardenRecipe: replace and rebuild on data,
			// otherwise the empty panel chosen by connectivity.
			if (recipeListItemList != null && recipeListItemList.size() > 0) {
				refreshView.setVisibility(View.VISIBLE);
				if (mRecipeListItemList != null
						&& mRecipeListItemList.size() > 0) {
					mRecipeListItemList.clear();
				}
				mRecipeListItemList.addAll(recipeListItemList);
				listView.setVisibility(View.VISIBLE);
				mLoadLinela.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.GONE);
				mGardenRecipeAdapter = new GardenRecipeAdapter(getActivity());
				listView.setAdapter(mGardenRecipeAdapter);
			} else {
				refreshView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				mLoadLinela.setVisibility(View.GONE);
				mNoRecipeLinela.setVisibility(View.VISIBLE);
				if (NetworkUtil.getNetworkType(getActivity()) != NetworkUtil.NONE) {
					mNetWorkError.setVisibility(View.GONE);
					mNoContentRefreshImageview.setVisibility(View.GONE);
					mNoRecipeImageView.setVisibility(View.VISIBLE);
				} else {
					mNoRecipeImageView.setVisibility(View.GONE);
					mNetWorkError.setVisibility(View.VISIBLE);
					mNoContentRefreshImageview.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			// Only school-role accounts whose garden is a parent garden reach this step. A cached
			// child list is shown at once, otherwise getChildGardenInfo fetches, saves and then
			// shows it; exceptions are caught so the flag reset below still happens.
			if (Role.SCHOOL.equals(application.getAccountRole())
					&& application.getCurrentUser().getLoginInfo()
							.isParentGarden())
				try {
					if (application.getChildGardenListData() != null
							&& application.getChildGardenListData()
									.getGardeninfos() != null) {
						GardenRecipeActivity gardenRecipeActivity = (GardenRecipeActivity) getActivity();
						gardenRecipeActivity.showChildGardenInfo();
					} else {
						new getChildGardenInfo().execute();
					}
				} catch (Exception e) {
					LogHelper.e(TAG, "Exception:" + e);
				}

			// Every reload reopens the pull handlers; only a pull-down sets this flag, so only then
			// is the pull header closed here.
			isLoading = false;
			if (iSLoadPullDownRefre) {
				onRefreshSuccess();
			}
		}
	}

	/**
	 * Fetches the child-garden list, prepends the user's own garden through saveChildGardenInfo
	 * and asks the host GardenRecipeActivity to display it.
	 */
	private class getChildGardenInfo extends
			SafeAsyncTask<ChildGardenListData> {
		public ChildGardenListData call() throws Exception {
			return serviceProvider
					.getMyService(application).getChildGardenInfos();
		}

		@Override
		protected void onSuccess(final ChildGardenListData childGardenListData)
				throws Exception {
			super.onSuccess(childGardenListData);
			saveChildGardenInfo(childGardenListData);
			GardenRecipeActivity gardenRecipeActivity = (GardenRecipeActivity) getActivity();
			gardenRecipeActivity.showChildGardenInfo();
		}
	}

	/**
	 * Appends the next page to the current list without rebuilding the adapter; it is started only
	 * from the pull-up handler once isLoading has been set.
	 */
	private void loadMore() {
		new SafeAsyncTask<ArrayList<RecipeListData.RecipeListItem>>() {
			@Override
			protected void onPreExecute() throws Exception {
				super.onPreExecute();
				refreshView.setRefreshing();
				// The page is raised before the fetch and lowered in onSuccess if nothing came
				// back.
				page++;
			}

			public ArrayList<RecipeListData.RecipeListItem> call() throws Exception {
				ArrayList<RecipeListData.RecipeListItem> latest = null;
				try {
					// A detached fragment skips the fetch and returns null, which onSuccess treats
					// as an empty page.
					if (getActivity() != null)
						latest = serviceProvider
								.getMyService(application).GetRecipeList(page,
										10, gid);

					if (latest == null) {
						latest = null;
					}
				} catch (Exception e) {
					ToastUtil.showMessage(
							getActivity(),
							getResources()
									.getString(R.string.network_err));
					latest = null;
				}

				return latest;
			}

			@Override
			protected void onSuccess(ArrayList<RecipeListData.RecipeListItem> recipeListItem)
					throws Exception {
				// Reopens the pull handlers. An empty or null page leaves the list and the adapter
				// as they were, and the next pull asks for that page again.
				isLoading = false;
				if (null != recipeListItem && recipeListItem.size() > 0) {
					// New items are appended after the existing ones without re-sorting, so the
					// sort applies within the first page only.
					mRecipeListItemList.addAll(recipeListItem);
					if (mGardenRecipeAdapter != null) {
						mGardenRecipeAdapter.notifyDataSetChanged();
					}
				} else {
					page--;
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				super.onFinally();
				// The refreshing state set in onPreExecute is closed here, on success or failure
				// alike.
				if (refreshView.isRefreshing()) {
					refreshView.onRefreshComplete();
				}
			}

		}.execute();

	}

	/**
	 * Reads mRecipeListItemList from the fragment, so its count and items always track that list;
	 * notifyDataSetChanged is needed after loadMore appends.
	 */
	class GardenRecipeAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;

		public GardenRecipeAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mRecipeListItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mRecipeListItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class HoldView {
			public TextView garden_recipe_time;
			public ImageView garden_recipe_picture;
			public TextView garden_recipe_count;
			public LinearLayout garden_recipe_layout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row gets its holder back from the view tag, but the child views are still
			// looked up again on every call.
			HoldView holdView = null;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = inflater.inflate(
						R.layout.list_item_recipe_item, null);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			holdView.garden_recipe_time = (TextView) convertView
					.findViewById(R.id.recipe_item_time);
			holdView.garden_recipe_picture = (ImageView) convertView
					.findViewById(R.id.recipe_item_image);
			holdView.garden_recipe_count = (TextView) convertView
					.findViewById(R.id.recipe_item_count);
			holdView.garden_recipe_layout = (LinearLayout) convertView
					.findViewById(R.id.recipe_item_linela);

			final ImageView imageView = holdView.garden_recipe_picture;
			final RecipeListData.RecipeListItem recipeListItem = mRecipeListItemList
					.get(position);

			holdView.garden_recipe_time
					.setText(Util.getTimeAgoWeixin(
							recipeListItem.getCreatetime(), getActivity()));
			// The loading stub and the failure image stay centred at their own size; only a loaded
			// bitmap is switched to CENTER_CROP to fill the fixed picture frame.
			ImageLoader.getInstance().displayImage(recipeListItem.getPicUrl(),
					holdView.garden_recipe_picture, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							imageView
									.setScaleType(ImageView.ScaleType.CENTER);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							imageView
									.setScaleType(ImageView.ScaleType.CENTER);
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							imageView
									.setScaleType(ImageView.ScaleType.CENTER_CROP);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});

			// Height is half the width by integer division: a width of 1035 px gives 517 px.
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					mPictureWidthPix, mPictureWidthPix / 2);
			holdView.garden_recipe_picture.setLayoutParams(mParams);
			holdView.garden_recipe_count.setText(recipeListItem.getPicCount()
					+ "");

			// A row with pictures opens the viewer with the recipe id, picture count and gid,
			// asking for a result under Garden_Refresh; a row with a count of 0 or less only shows
			// a toast.
			holdView.garden_recipe_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int recpeListPictureSize = recipeListItem
									.getPicCount();
							if (recpeListPictureSize > 0) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										ViewRecipePictureActivity_.class);
								Bundle bundle = new Bundle();
								bundle.putInt("key_recipe_id",
										recipeListItem.getRecipeId());
								bundle.putInt("key_recipe_picture_size",
										recipeListItem.getPicCount());
								bundle.putInt("gid", gid);
								intent.putExtras(bundle);
								startActivityForResult(intent, Garden_Refresh);
							} else {
								ToastFactory.showToast(
										getActivity(), "该食谱没有内容!");
							}
						}
					});

			return convertView;

		}

	}

	/**
	 * Only a Garden_Refresh result whose data carries key_is_refresh set to true triggers a full
	 * reload; null data or any other request code is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogHelper.i(TAG, "requestCode:" + requestCode);
		switch (requestCode) {
		case Garden_Refresh:
			if (data != null) {
				boolean isRefresh = data.getBooleanExtra(
						"key_is_refresh", false);
				LogHelper.i(TAG, "isRefresh:" + isRefresh);
				if (isRefresh) {
					refresh();
				}
			}
			break;
		default:
			break;
		}
	}

}
