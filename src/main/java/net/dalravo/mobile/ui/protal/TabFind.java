/*
 * Builds a role-dependent menu of feature rows and opens the matching screen when a row is tapped.
 * onActivityCreated reads the current user's role and app list from the application object and
 * fills mFindItemList with built-in rows, whose icon and title arrays are paired by index. Student
 * accounts also get rows for remote apps. It then attaches a FindListviewAdapter that reads that
 * same list. Tap handling dispatches on role and row position, so each role's row order must match
 * its switch cases. School accounts that are parent gardens also fetch child garden info in the
 * background and store it in the application.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.GardenShareFragmentActivity_;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.VideoYunNanYiDongDownload;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.FindItem;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity_;
import net.dalravo.mobile.ui.school.StatisticsFragmentActivity_;
import net.dalravo.mobile.ui.school.TopicManagerForSchoolActivity_;
import net.dalravo.mobile.ui.student.AttendanceFragmentActivity_;
import net.dalravo.mobile.ui.student.FootprintFragmentActivity_;
import net.dalravo.mobile.ui.student.GrowFootprintAcitvity_;
import net.dalravo.mobile.ui.student.GrowthRecordActivity_;
import net.dalravo.mobile.ui.teacher.ClassAlbumListFragmentActivity_;
import net.dalravo.mobile.ui.teacher.SignOutFragmentActivity_;
import net.dalravo.mobile.ui.teacher.TAttendanceFragmentActivity_;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

@EFragment(R.layout.tab_find)
public class TabFind extends Fragment {
	
	private final static String TAG = "TabFind";
	
	@App
	public MyApplication application;
	
	@Bean
	public Jacksons jacksons;
	
	@Bean
	public MyServiceProvider serviceProvider;
	
	// 数据
	int [] mDrawable;
	/**
	 * Paired with mDrawable by index: each build loop runs over mTitle.length and reads
	 * mDrawable[i], so a title array longer than the chosen drawable array would throw
	 * ArrayIndexOutOfBoundsException, and a shorter one leaves trailing icons unused.
	 */
	String [] mTitle;
	
	/**
	 * School icons. Their order must match click cases 0 to 6 in the school branch of the row
	 * listener (notice, attendance info, recipe, statistics, share, topic list, topic manager).
	 */
	int [] mSchoolDrawable = {
		R.drawable.find_notice,R.drawable.find_attendance,R.drawable.find_recipe,
		R.drawable.find_statistics,R.drawable.find_share,R.drawable.find_topicman,R.drawable.find_theme
	};
	
	/**
	 * Healthcare icons, matched in order by click cases 0 to 3.
	 */
	int [] mHealthCareDrawable = {
			R.drawable.find_notice,R.drawable.find_attendance,R.drawable.find_recipe,
			R.drawable.find_share
		};
	
	/**
	 * Teacher and teacher-leader icons, matched in order by click cases 0 to 6.
	 */
	int [] mTeacherlDrawable = {
			R.drawable.find_notice,R.drawable.find_attendance,R.drawable.find_class_album,
			R.drawable.find_recipe,R.drawable.find_share,R.drawable.sign_out,R.drawable.find_topicman
		};
	
	int [] mStudentDrawable = {
			R.drawable.find_notice,R.drawable.find_attendance,R.drawable.find_statistics,
			R.drawable.find_recipe,R.drawable.find_class_album,R.drawable.find_footprint,R.drawable.find_topicman,R.drawable.find_video
		};
	
	/**
	 * Icons for student built-in rows, used by both student branches. Click cases 0 to 5 are fixed
	 * screens, case 6 depends on mShowGrowf, and later positions go through the url handling.
	 */
	int [] mStudentDrawable_NotShowVideo = {
			R.drawable.find_notice,R.drawable.find_attendance,R.drawable.find_statistics,
			R.drawable.find_recipe,R.drawable.find_class_album,R.drawable.find_footprint,R.drawable.self_service,R.drawable.find_topicman
		};
	
	/**
	 * Hidden once a role's rows are built. The list view is shown in its place.
	 */
	@ViewById(R.id.find_load_layout)
	protected LinearLayout mFindLoadLayout;
	
	@ViewById(R.id.find_listview)
	protected ListView mFindListView;
	
	/**
	 * Replaced with a new instance on every build, because getView reads mFindItemList directly
	 * rather than a copy.
	 */
	private FindListviewAdapter mAdapter;
	
	/**
	 * Built in onCreate and used in getView only for rows that show a remote logo.
	 */
	protected DisplayImageOptions options;
	
	/**
	 * Kept so that refreshActivity can rerun onActivityCreated with the same bundle.
	 */
	private Bundle savedInstanceState;
	
	/**
	 * 存放应用数据
	 */
	private ArrayList<FindItem> mFindItemList = new ArrayList<FindItem>();
	
	/**
	 * 标志是否显示成长足迹应用
	 */
	private boolean mShowGrowf = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The find_video drawable fills in while loading, for an empty URI and on failure. Images
		// are cached in memory and on disc and fade in over 200 ms.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.find_video)
				.showImageForEmptyUri(R.drawable.find_video)
				.showImageOnFail(R.drawable.find_video)
				.cacheInMemory(true).cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200)).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		return inflater.inflate(R.layout.tab_find, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Stored for refreshActivity, which calls back into this method.
		this.savedInstanceState = savedInstanceState;

		// The menu is built only while MainActivity.isFirstInTabFind is set and the fragment is
		// attached. Each run empties mFindItemList first, so a rebuild doesn't repeat entries.
		if (MainActivity.isFirstInTabFind && getActivity() != null)
		{
			mFindItemList.clear();
			// Assumes the current user and its login info are non-null. The app list itself may be
			// null or empty, and both cases are checked below.
			ArrayList<User.LoginInfo.ApplistItem> applists = application.getCurrentUser().getLoginInfo().getApplists();
			if(applists!=null && applists.size()>0){
				for (int i = 0; i < applists.size(); i++) {
					// Stops at the first scode containing "show_growf". Only the presence of that
					// entry matters, and it flips mShowGrowf to true.
					if(applists.get(i).getScode().contains("show_growf")){
						mShowGrowf = true;
						break;
					}
				}
			}
			
			// Roles are tested in this order. An unmatched role falls to the last else, which only
			// shows a toast.
			if (Role.SCHOOL.equals(application.getAccountRole()))
			{
				mFindLoadLayout.setVisibility(View.GONE);
				mFindListView.setVisibility(View.VISIBLE);
				
				mDrawable = mSchoolDrawable ;
				if(mShowGrowf){
					// Both title arrays pair with the same school icons, so the mShowGrowf choice
					// changes only the titles and how many rows are built.
					mTitle = getResources().getStringArray(R.array.find_school) ;
				}else{
					mTitle = getResources().getStringArray(R.array.find_school_not_show_grow) ;
				}
				
				//初始化数据
				for (int i = 0; i < mTitle.length; i++) {
					FindItem item = new FindItem();
					item.setDrawableId(mDrawable[i]);
					item.setShowLogo(false);
					item.setTitle(mTitle[i]);
					mFindItemList.add(item);
				}
				
				// The adapter is created only after the list is filled, so the first layout pass
				// already sees every row.
				mAdapter = new FindListviewAdapter();
				mFindListView.setAdapter(mAdapter);
				
			}
			else if (Role.HEALTHCARE.equals(application.getAccountRole()))
			{
				mFindLoadLayout.setVisibility(View.GONE);
				mFindListView.setVisibility(View.VISIBLE);
				
				mDrawable = mHealthCareDrawable ;
				mTitle = getResources().getStringArray(R.array.find_healthcare) ;
				
				//初始化数据
				for (int i = 0; i < mTitle.length; i++) {
					FindItem item = new FindItem();
					item.setDrawableId(mDrawable[i]);
					item.setShowLogo(false);
					item.setTitle(mTitle[i]);
					mFindItemList.add(item);
				}
				
				mAdapter = new FindListviewAdapter();
				mFindListView.setAdapter(mAdapter);
			}
			else if (Role.TEACHER.equals(application.getAccountRole()) || Role.TEACHER_LEADER.equals(application.getAccountRole()))
			{
				mFindLoadLayout.setVisibility(View.GONE);
				mFindListView.setVisibility(View.VISIBLE);
				
				mDrawable = mTeacherlDrawable ;
				if(mShowGrowf){
					mTitle = getResources().getStringArray(R.array.find_teacher);
				}else{
					mTitle = getResources().getStringArray(R.array.find_teacher_not_show_gorw) ;
				}
				
				//初始化数据
				for (int i = 0; i < mTitle.length; i++) {
					FindItem item = new FindItem();
					item.setDrawableId(mDrawable[i]);
					item.setShowLogo(false);
					item.setTitle(mTitle[i]);
					mFindItemList.add(item);
				}
				
				mAdapter = new FindListviewAdapter();
				mFindListView.setAdapter(mAdapter);
			}
			else if (Role.STUDENT.equals(application.getAccountRole()))
			{
				// With a non-empty app list, students get the built-in rows followed by one row
				// per eligible remote app.
				if(applists!=null && applists.size()>0){
					
					mFindLoadLayout.setVisibility(View.GONE);
					mFindListView.setVisibility(View.VISIBLE);
					
					mDrawable = mStudentDrawable_NotShowVideo ;
					if(mShowGrowf){
						// Resources come from MainActivity.mContext here rather than this
						// fragment's getResources().
						mTitle = MainActivity.mContext.getResources().getStringArray(R.array.find_student_not_show_video);
					}else{
						mTitle = MainActivity.mContext.getResources().getStringArray(R.array.find_student_not_show_video_grow) ;
					}
					
					//初始化数据
					for (int i = 0; i < mTitle.length; i++) {
						FindItem item = new FindItem();
						item.setDrawableId(mDrawable[i]);
						item.setShowLogo(false);
						item.setTitle(mTitle[i]);
						mFindItemList.add(item);
					}
					
					for (int j = 0; j < applists.size(); j++) {
						User.LoginInfo.ApplistItem appItem = applists.get(j);
						// Entries whose scode contains "show_growf" or starts with "tw" get no
						// row. For example, an app list of scodes [show_growf, tw1, abc] adds only
						// the abc row, at position mTitle.length. That row carries the remote
						// logo, title and url that the click default case uses.
						if(!appItem.getScode().contains("show_growf") && !appItem.getScode().startsWith("tw")){
							FindItem item = new FindItem();
							item.setShowLogo(true);
							item.setLogo(appItem.getLogo());
							item.setTitle(appItem.getTitle());
							item.setUrl(appItem.getUrl());
							mFindItemList.add(item);
						}
					}
					LogHelper.i(TAG, "mFindItemList:"+mFindItemList.size());
					
					mAdapter = new FindListviewAdapter();
					mFindListView.setAdapter(mAdapter);
				
				}else{
					// Same built-in rows as above, but with no app list there are no remote rows
					// to append.
					mFindLoadLayout.setVisibility(View.GONE);
					mFindListView.setVisibility(View.VISIBLE);
					
					mDrawable = mStudentDrawable_NotShowVideo ;
					if(mShowGrowf){
						mTitle = MainActivity.mContext.getResources().getStringArray(R.array.find_student_not_show_video);
					}else{
						mTitle = MainActivity.mContext.getResources().getStringArray(R.array.find_student_not_show_video_grow) ;
					}
					
					//初始化数据
					for (int i = 0; i < mTitle.length; i++) {
						FindItem item = new FindItem();
						item.setDrawableId(mDrawable[i]);
						item.setShowLogo(false);
						item.setTitle(mTitle[i]);
						mFindItemList.add(item);
					}
					
					mAdapter = new FindListviewAdapter();
					mFindListView.setAdapter(mAdapter);
				}
				
			}
			else
			{
				// With an unknown role the method returns before the garden lookup. A failure
				// while showing the toast is swallowed.
				try{
					ToastFactory.showToast(MainActivity.mContext, "用户信息获取异常，请重新登录");
					return;
				}catch(Exception e)
				{
					return;
				}
			}
		
			// Only school accounts flagged as parent gardens need the child garden list. The fetch
			// is skipped when the application already holds data with non-null gardeninfos.
			if (Role.SCHOOL.equals(application.getAccountRole())
					&& application.getCurrentUser().getLoginInfo().isParentGarden()) {
				try {
					if (application.getChildGardenListData() == null
							|| application.getChildGardenListData()
									.getGardeninfos() == null) {
						// Runs asynchronously; the result reaches the application later through
						// getChildGardenInfo.onSuccess.
						new getChildGardenInfo().execute();
					}
				} catch (Exception e) {
					LogHelper.e(TAG, "Exception: "+e);
				}
			}
		}
	}
	
	/**
	 * Puts the user's own garden at index 0 ahead of the fetched child gardens, then stores the
	 * whole list in the application. This requires getGardeninfos() to be non-null, and a
	 * non-numeric garden ID makes parseInt throw NumberFormatException.
	 */
	public void saveChildGardenInfo(ChildGardenListData childGardenListData){
		ChildGardenListData.ChildGardenInfo myselfChildGardenInfo = new ChildGardenListData.ChildGardenInfo();
		myselfChildGardenInfo.setGid(Integer.parseInt(application.getCurrentUser().getLoginInfo().getGardenID()));
		myselfChildGardenInfo.setGname(application.getCurrentUser().getLoginInfo().getGardenName());
		childGardenListData.getGardeninfos().add(0, myselfChildGardenInfo);
		
		application.setChildGardenListData(childGardenListData);
	}
	
	/**
	 * call() makes the request through the service provider. onSuccess passes the result to
	 * saveChildGardenInfo.
	 */
	private class getChildGardenInfo extends SafeAsyncTask<ChildGardenListData> {

		@Override
		public ChildGardenListData call() throws Exception {
			return serviceProvider.getMyService(application).getChildGardenInfos();
		}

		@Override
		protected void onSuccess(ChildGardenListData childGardenListData)
				throws Exception {
			super.onSuccess(childGardenListData);
			saveChildGardenInfo(childGardenListData);
		}
	};

	/**
	 * Rebuilds the menu by rerunning onActivityCreated. Nothing is rebuilt unless
	 * MainActivity.isFirstInTabFind is still set and the fragment is attached.
	 */
	public void refreshActivity() {
		
		this.onActivityCreated(this.savedInstanceState);
		LogHelper.e(TAG, "refreshActivity------");
	}

	/**
	 * Serves rows straight from mFindItemList, so count and items follow whatever that list holds
	 * when the list view asks.
	 */
	class FindListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mFindItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return mFindItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, since items carry no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Holder pattern: child views are looked up once per inflated row and kept in the
			// row's tag.
			HoldView holdView = null;
			if(convertView==null){
				holdView = new HoldView();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_listview_item, null);
				holdView.findItemLayout = (LinearLayout) convertView.findViewById(R.id.find_listview_layout);
				holdView.findItemIcon = (ImageView) convertView.findViewById(R.id.find_listview_icon);
				holdView.findItemTitle = (TextView) convertView.findViewById(R.id.find_listview_title);
				holdView.findItemWarm = (ImageView) convertView.findViewById(R.id.find_listview_warm);
				convertView.setTag(holdView);
			}else{
				// If a recycled view's tag isn't a HoldView, the cast throws and a fresh row is
				// inflated instead of reusing it.
				try {
					holdView = (HoldView) convertView.getTag();
				} catch (Exception e) {
					LogHelper.i(TAG, "Exception:"+e);
					holdView =new HoldView();
					convertView = LayoutInflater.from(getActivity()).inflate(R.layout.find_listview_item, null);
					holdView.findItemLayout = (LinearLayout) convertView.findViewById(R.id.find_listview_layout);
					holdView.findItemIcon = (ImageView) convertView.findViewById(R.id.find_listview_icon);
					holdView.findItemTitle = (TextView) convertView.findViewById(R.id.find_listview_title);
					holdView.findItemWarm = (ImageView) convertView.findViewById(R.id.find_listview_warm);
					convertView.setTag(holdView);
				}
				
			}
			// Remote app rows load their logo URL through the image loader. Built-in rows use
			// their local drawable id.
			FindItem item = mFindItemList.get(position);
			if(item.isShowLogo()){
				ImageLoader.getInstance().displayImage( item.getLogo() , holdView.findItemIcon, options);
			}else{
				holdView.findItemIcon.setImageResource(item.getDrawableId());
			}
			
			holdView.findItemTitle.setText(item.getTitle());
			// The position goes into the tag because the listener reads it back at tap time. A
			// recycled row gets a new tag and a new listener on each bind, so taps follow the
			// row's current position.
			holdView.findItemLayout.setTag(position);
			holdView.findItemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Dispatches on role first, then on position. Changing a role's row order
					// without changing these cases opens the wrong screen.
					int position = (Integer) v.getTag();
					if (Role.SCHOOL.equals(application.getAccountRole())) {
						
						switch (position) {
						
						case 0:
							Intent noticeIntent = new Intent(getActivity(),
									NoticeFragmentActivity_.class);
							startActivity(noticeIntent);
							break;
							
						case 1:
							Intent attendInfoIntent = new Intent(getActivity(),
									AttendInfoFragmentActivity_.class);
							startActivity(attendInfoIntent);

							break;
							
						case 2:
							Intent recipeIntent = new Intent(getActivity(),
									GardenRecipeActivity_.class);
							startActivity(recipeIntent);
							break;
							
						case 3:
							Intent statisticsIntent = new Intent(getActivity(),
									StatisticsFragmentActivity_.class);
							startActivity(statisticsIntent);
							break;
							
						case 4:
							Intent shareIntent = new Intent(getActivity(),
									GardenShareFragmentActivity_.class);
							startActivity(shareIntent);

							break;
							
						case 5:
							Intent intent = new Intent(getActivity(),
									TopicListForSchoolActivity_.class);
							startActivity(intent);
							break;
							
						case 6: // 主题管理
							Intent topicManagerIntent = new Intent(getActivity(),
									TopicManagerForSchoolActivity_.class);
							startActivity(topicManagerIntent);

							break;
							
						default:
							break;
						}

					} else if (Role.HEALTHCARE.equals(application.getAccountRole())) {
						
						switch (position) {
						
						case 0:
							Intent noticeIntent = new Intent(getActivity(),
									NoticeFragmentActivity_.class);
							startActivity(noticeIntent);
							break;
							
						case 1:
							Intent attendInfoIntent = new Intent(getActivity(),
									AttendInfoFragmentActivity_.class);
							startActivity(attendInfoIntent);
							break;
							
						case 2:
							Intent recipeIntent = new Intent(getActivity(),
									GardenRecipeActivity_.class);
							startActivity(recipeIntent);
							break;
							
						case 3:
							Intent shareIntent = new Intent(getActivity(),
									GardenShareFragmentActivity_.class);
							startActivity(shareIntent);
							break;

						default:
							break;
						}

					} else if (Role.TEACHER.equals(application.getAccountRole()) || Role.TEACHER_LEADER.equals(application.getAccountRole())) {

						switch (position) {
						
						case 0:
							Intent noticeIntent = new Intent(getActivity(),
									NoticeFragmentActivity_.class);
							startActivity(noticeIntent);
							break;

						case 1:
							Intent attendanceIntent = new Intent(getActivity(),
									TAttendanceFragmentActivity_.class);
							startActivity(attendanceIntent);
							break;

						case 2:
							Intent albumIntent = new Intent(getActivity(),
									ClassAlbumListFragmentActivity_.class);
							startActivity(albumIntent);
							break;

						case 3:
							Intent recipeIntent = new Intent(getActivity(),
									GardenRecipeActivity_.class);
							startActivity(recipeIntent);
							break;

						case 4:
							Intent shareIntent = new Intent(getActivity(),
									GardenShareFragmentActivity_.class);
							startActivity(shareIntent);
							break;

						case 5:
							Intent signOutIntent = new Intent(getActivity(),
									SignOutFragmentActivity_.class);
							startActivity(signOutIntent);
							break;

						case 6:
							Intent topicListIntent = new Intent(getActivity(),
									TopicListForTeacherActivity_.class);
							startActivity(topicListIntent);
							break;

						default:
							break;
						}

					} else if (Role.STUDENT.equals(application.getAccountRole())) {
						
						// Only student rows use the url. Built-in rows get none here, so when it
						// is null or empty the url paths below do nothing.
						FindItem item = mFindItemList.get(position);
						String url = item.getUrl();
						switch (position) {
						
						case 0:
							Intent noticeIntent = new Intent(getActivity(),
									NoticeFragmentActivity_.class);
							startActivity(noticeIntent);
							return;

						case 1:
							Intent attendanceIntent = new Intent(getActivity(),
									AttendanceFragmentActivity_.class);
							startActivity(attendanceIntent);
							return;

						case 2:
							Intent growthRecordIntent = new Intent(getActivity(),
									GrowthRecordActivity_.class);
							startActivity(growthRecordIntent);
							return;

						case 3:
							Intent recipeIntent = new Intent(getActivity(),
									GardenRecipeActivity_.class);
							startActivity(recipeIntent);
							return;

						case 4:
							Intent albumIntent = new Intent(getActivity(),
									ClassAlbumListFragmentActivity_.class);
							startActivity(albumIntent);
							return;

						case 5:
							Intent footprintIntent = new Intent(getActivity(),
									FootprintFragmentActivity_.class);
							startActivity(footprintIntent);
							return;

						case 6:
							// With mShowGrowf set, position 6 opens the growth footprint screen.
							// Otherwise control falls through into case 7.
							if(mShowGrowf){
								Intent growFootprintIntent = new Intent(getActivity(),
										GrowFootprintAcitvity_.class);
								startActivity(growFootprintIntent);
								return;
							}
							// 不显示成长足迹时按普通应用处理
						case 7:
							if (!TextUtils.isEmpty(url)) {
								// The url must split on "|" into exactly four fields, with the
								// package name in field 2 and the download location in field 3.
								// For example, "a|b|pkg|dl" yields package "pkg" and download
								// "dl". Any other field count is ignored.
								String[] split = url.split("\\|");
								if (split.length == 4) {
									String downloadUrl = split[3];
									String packageName = split[2];
									String apkName = item.getTitle();
									
									boolean isAviliable = Utils.isAviliable(
											getActivity(), packageName);
									// An installed package is launched directly. Otherwise the
									// download screen receives the download location, package name
									// and row title as extras.
									if (isAviliable) {
										Utils.openApp(getActivity(),packageName);
									} else {
										Intent intent = new Intent(getActivity(),VideoYunNanYiDongDownload.class);
										intent.putExtra("key_download_url", downloadUrl);
										intent.putExtra("key_download_packge_name",packageName);
										intent.putExtra("key_download_apk_name",apkName);
										startActivity(intent);
									}
								}
							}
							return;

						default:
							// Positions past 7 are the remote app rows added in onActivityCreated,
							// handled with the same url format and logic as case 7.
							if (!TextUtils.isEmpty(url)) {
							String[] split = url.split("\\|");
							if(split.length == 4){
								String downloadUrl = split[3];
								String packageName = split[2];
								String apkName = item.getTitle();
								boolean isAviliable = Utils.isAviliable(getActivity(), packageName);
								if(isAviliable){
									Utils.openApp(getActivity(), packageName);
								}else{
									Intent intent = new Intent(getActivity(),VideoYunNanYiDongDownload.class);
									intent.putExtra("key_download_url", downloadUrl);
									intent.putExtra("key_download_packge_name",packageName);
									intent.putExtra("key_download_apk_name",apkName);
									startActivity(intent);
								}
							}
						  }
							break;
						}

					}
				}

			});
			return convertView;
		}
		
		/**
		 * Holds one row's child views. getView sets the icon and title and uses the layout for
		 * taps, but leaves findItemWarm untouched.
		 */
		class HoldView{
			public LinearLayout findItemLayout;
			public ImageView findItemIcon;
			public TextView findItemTitle;
			public ImageView findItemWarm ;
		}
		
	}

	/**
	 * Launches the package if it is installed. Otherwise it picks the download path by network
	 * type: mobile and WiFi call different Utils helpers, no network shows an error toast, and any
	 * other type does nothing.
	 */
	private void videoMonitoring(String url, String packgeName, String apkName) {

		boolean isAviliable = Utils.isAviliable(getActivity(), packgeName);
		if (isAviliable) {
			Utils.openApp(getActivity(), packgeName);
		} else {
			int type = NetworkUtil.getNetworkType(getActivity());
			switch (type) {
			case NetworkUtil.MOBILE: // 移动网络
				Utils.mobileOtherContent(getActivity(), url, packgeName,apkName);
				break;

			case NetworkUtil.WIFI: // WIFI
				Utils.downloadOtherApk(getActivity(), url, packgeName, apkName);
				break;

			case NetworkUtil.NONE: // 无网络
				ToastUtil.showMessage(getActivity(), R.string.network_err);
				break;

			}
		}
	}
}
