/*
 * Holds process-wide session state: the logged-in user, the token, the province, cached lists and
 * references to some activities, reached through plain getters and setters. onCreate initialises
 * the Crittercism and JPush libraries and registers itself with AppUtils. It then restores the
 * saved user from private preferences, configures the shared ImageLoader and resets an update
 * flag. The user is kept as JSON under the key "user"; saveLoginAccount writes it and cleanAccount
 * clears it. saveUploadList writes the video upload queue to one JSON file per garden and user,
 * and the id getters turn login info into strings or null.
 */
package net.dalravo.mobile;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import cn.jpush.android.api.JPushInterface;

import com.crittercism.app.Crittercism;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EApplication;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.giftstore.GiftIntroActivity;
import net.dalravo.mobile.ui.bean.AdvertisementListData;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.ContactInfo;
import net.dalravo.mobile.ui.bean.PersonModeInfo;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.ui.protal.MainActivity;
import net.dalravo.mobile.uploadvideo.UploadVideoListActivity;
import net.dalravo.mobile.uploadvideo.UploadVideoListData;
import net.dalravo.mobile.uploadvideo.UploadVideoListFragment;
import net.dalravo.mobile.utils.AppUtils;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SpUtil;
import net.dalravo.mobile.utils.Utils;

@EApplication
public class MyApplication extends Application {

	/**
	 * The MyApplication_ subclass fills this before this class's onCreate runs. initLoginAccount,
	 * saveLoginAccount and saveUploadList all use it to convert to and from JSON.
	 */
	@Bean
	public Jacksons jacksons;

	@Bean
	public ChildGardenListData childGardenListData;

	/**
	 * Starts as an empty list, so callers get a non-null list until setContactInfoList replaces
	 * it.
	 */
	public ArrayList<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();

	@Bean
	public User sUser;

	public String Token = "";

	public int uploadLimitTime;

	public GiftIntroActivity giftIntroActivity;
	
	public PersonModeInfo personModeInfo;

	public AdvertisementListData parentingAdvertisementListData;

	public PersonModeInfo getPersonModeInfo() {
		return personModeInfo;
	}

	public void setPersonModeInfo(PersonModeInfo personModeInfo) {
		this.personModeInfo = personModeInfo;
	}
	
	public AdvertisementListData getParentingAdvertisementListData() {
		return parentingAdvertisementListData;
	}

	public void setParentingAdvertisementListData(
			AdvertisementListData parentingAdvertisementListData) {
		this.parentingAdvertisementListData = parentingAdvertisementListData;
	}

	private String provinceId;
	
	/**
	 * Stores the number as decimal text, so 31 becomes "31". getProvinceId returns null until this
	 * is called.
	 */
	public void setProvinceId(int provinceid) {
		provinceId = new StringBuilder().append(provinceid).toString();
	}
	
	public String getProvinceId() {
		return provinceId;
	}

	public MainActivity mMainactivity;

	public MainActivity getmMainactivity() {
		return mMainactivity;
	}

	public void setmMainactivity(MainActivity mMainactivity) {
		this.mMainactivity = mMainactivity;
	}

	/**
	 * Needs setmMainactivity to have been called first, since it calls finish on the stored
	 * reference.
	 */
	public void finishMain() {
		mMainactivity.finish();
	}

	public UploadVideoListActivity uploadVideoListActivity;

	public GiftIntroActivity getGiftIntroActivity() {
		return giftIntroActivity;
	}

	public void setGiftIntroActivity(GiftIntroActivity giftIntroActivity) {
		this.giftIntroActivity = giftIntroActivity;
	}

	public UploadVideoListActivity getUploadVideoListActivity() {
		return uploadVideoListActivity;
	}

	/**
	 * The argument must be an UploadVideoListActivity, because any other FragmentActivity makes
	 * the cast throw ClassCastException.
	 */
	public void setUploadVideoListActivity(FragmentActivity activity) {
		this.uploadVideoListActivity = (UploadVideoListActivity) activity;
	}

	public void finishUpload() {
		uploadVideoListActivity.finish();
	}

	@Override
	public void onCreate() {

		LogHelper.i("MyApplication", "onCreate()-----");

		Crittercism.init(getApplicationContext(),
				"YOUR_CRITTERCISM_APP_ID");

		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		super.onCreate();
		AppUtils.setMyApplication(this);
		// Reads the saved user back from preferences. This relies on jacksons, which the subclass
		// sets before calling this onCreate.
		initLoginAccount();
		initSomeStuff();

		// On each launch the "is_updated" flag in the "update" preferences is reset to false.
		SpUtil sp = new SpUtil(MyApplication.this, "update");

		sp.setValue("is_updated", false);
	}

	void initSomeStuff() {
		// Set up at startup because ImageLoader must be initialised before any image is displayed.
		// The memory cache is an LRU capped at 2 MB, and the disc cache is capped at 50 MB and 100
		// files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * After committing the JSON this calls initLoginAccount, which reads it back only when sUser
	 * or its login info is null. An existing user object is therefore kept as it is. On a JSON
	 * error nothing is stored.
	 */
	public void saveLoginAccount(User account) {

		try {
			System.err.print(account);
			getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
					.putString("user", jacksons.readAsString(account)).commit();
			initLoginAccount();
		} catch (Jacksons.JsonException e) {
			System.err.print(e);
			System.err.print(e);
		}
	}

	public void setUser(User user) {
		this.sUser = user;
	}

	public User getCurrentUser() {
		return sUser;
	}

	public int getUploadLimitTime() {
		return uploadLimitTime;
	}

	public void setUploadLimitTime(int uploadLimitTime) {
		this.uploadLimitTime = uploadLimitTime;
	}

	public ChildGardenListData getChildGardenListData() {

		return childGardenListData;
	}

	public void setChildGardenListData(ChildGardenListData childGardenListData) {
		this.childGardenListData = childGardenListData;
	}

	public ArrayList<ContactInfo> getContactInfoList() {
		return contactInfoList;
	}

	public void setContactInfoList(ArrayList<ContactInfo> contactInfoList) {
		this.contactInfoList = contactInfoList;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public Role getAccountRole() {
		// Falls back to Role.SCHOOL when there is no user or no login info.
		return sUser != null && sUser.getLoginInfo() != null ? Role.fromString(sUser.getLoginInfo().getJob())
				: Role.SCHOOL;
	}

	public void initLoginAccount() {
		try {
			// Restores only when no login state is held in memory, and the parsed object replaces
			// sUser. A missing key leaves sUser unchanged. Any exception, such as malformed JSON,
			// is swallowed with the same result.
			if (sUser == null || sUser.getLoginInfo() == null) {
				final String user = getSharedPreferences(getPackageName(),
						MODE_PRIVATE).getString("user", null);
				if (user != null) {
					sUser = jacksons.getObjectFromString(user, User.class);
				}
			}
		} catch (Exception e) {
		}
	}

	public void cleanAccount() {
		// Removes the stored JSON and clears the in-memory login info. After this the id getters
		// below return null and getAccountRole returns SCHOOL.
		getSharedPreferences(getPackageName(), MODE_PRIVATE).edit()
				.putString("user", null).commit();
		sUser.setLoginInfo(null);

	}

	ArrayList<UploadVideoListData.VideoUploadData> uploadList = new ArrayList<UploadVideoListData.VideoUploadData>();
	ArrayList<UploadVideoListData.VideoUploadJsonData> jsonList = new ArrayList<UploadVideoListData.VideoUploadJsonData>();

	/**
	 * @return the uploadList
	 */
	public ArrayList<UploadVideoListData.VideoUploadData> getUploadList() {
		return uploadList;
	}

	/**
	 * @param uploadList
	 *            the uploadList to set
	 */
	public void setUploadList(
			ArrayList<UploadVideoListData.VideoUploadData> uploadList) {
		this.uploadList = uploadList;
	}

	public void saveUploadList() {
		// Cleared first so that repeated calls don't pile up entries from earlier saves.
		jsonList.clear();
		// With an empty list the old file is deleted here. The code below then creates it again
		// and writes a list with totalcount 0.
		if (uploadList.size() == 0) {
			File mVideoListDir = new File(Utils.VideoListPath);
			if (mVideoListDir.exists() == false) {
				mVideoListDir.mkdirs(); // 创建文件夹
			}

			String mVideoListFileName = "";
			User.LoginInfo login = getCurrentUser().getLoginInfo();
			mVideoListFileName = "video_upload_list" + "_"
					+ login.getGardenID() + "_" + login.getUserid();
			File mVideoListFile = new File(mVideoListDir, mVideoListFileName);

			if (mVideoListFile.exists()) {
				mVideoListFile.delete();
			}

		} else {
			for (int i = 0; i < uploadList.size(); i ++) {
				// Entries not at status 103 that still have a task handler are cancelled, and
				// entries still uploading are set to 102. Every entry is then written.
				if (uploadList.get(i).getStatus() != 103) {
					UploadVideoListFragment.UploadVideo upload = uploadList.get(i).getUpload();
					if (upload != null && upload.getTaskHandler() != null) {
						upload.getTaskHandler().cancel();
					}
					if (uploadList.get(i).getStatus() == 101) {
						uploadList.get(i).setStatus(102/* 已取消 */);
					}
				}
				UploadVideoListData.VideoUploadJsonData data = new UploadVideoListData.VideoUploadJsonData(uploadList
						.get(i).getObjectKey(), uploadList.get(i)
						.getVideoContent(), uploadList.get(i).getVideoPath(),
						uploadList.get(i).getVideoTitle(), uploadList.get(i)
								.getVideoUrl(),
						uploadList.get(i).getThumbPath(), uploadList.get(i)
								.getThumbTitle(), uploadList.get(i)
								.getThumbUrl(), uploadList.get(i)
								.getProgress(), uploadList.get(i).getStatus(),
						uploadList.get(i).getAideoUrl(), uploadList.get(i)
								.getIdlist(), uploadList.get(i).getTopicID(),
						uploadList.get(i).getAideoPath(), uploadList.get(i)
								.getTime());
				jsonList.add(data);
			}
		}

		String content = "";

		File mVideoListDir = new File(Utils.VideoListPath);
		if (mVideoListDir.exists() == false) {
			mVideoListDir.mkdirs(); // 创建文件夹
		}

		String mVideoListFileName = "";
		User.LoginInfo login = getCurrentUser().getLoginInfo();
		// The name comes from the current garden and user, so garden "12" and user 57 give
		// "video_upload_list_12_57". getCurrentUser must have login info here.
		mVideoListFileName = "video_upload_list" + "_" + login.getGardenID()
				+ "_" + login.getUserid();
		File mVideoListFile = new File(mVideoListDir, mVideoListFileName);

		if (mVideoListFile.exists() == false) {
			try {
				mVideoListFile.createNewFile();// 创建文件
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		String mVideoListFilePath = mVideoListFile.getAbsolutePath(); // 获取视频列表FilePath

		UploadVideoListData data = new UploadVideoListData();
		data.setLists(jsonList);
		data.setTotalcount(jsonList.size());
		try {
			// If serialization fails, content stays "" and an empty file is written.
			content = jacksons.readAsString(data);
		} catch (Jacksons.JsonException e) {
			e.printStackTrace();
		}

		try {
			// 写入视频列表文件
			FileOutputStream fos = new FileOutputStream(mVideoListFilePath);
			try {
				byte[] bytes = content.getBytes();
				fos.write(bytes);
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isChildExist = false;

	/**
	 * Returns the field, which this method only ever sets to true. Once a garden id has been seen,
	 * it keeps returning true even if that id later becomes null.
	 */
	public boolean isChildExist() {
		if (getCurrentGardenId() != null) {
			isChildExist = true;
		}
		return isChildExist;
	}

	public String getCurrentGardenId() {
		String retval = null;
		// Gives the garden id only when it parses to a positive integer: "12" gives "12", while
		// "0" and "" give null. Non-numeric text makes Integer.parseInt throw
		// NumberFormatException.
		if (sUser != null && sUser.getLoginInfo() != null
				&& sUser.getLoginInfo().getGardenID() != null
				&& !sUser.getLoginInfo().getGardenID().equals("")) {
			if (Integer.parseInt(sUser.getLoginInfo().getGardenID()) > 0) {
				retval = sUser.getLoginInfo().getGardenID();
			}
		}
		return retval;
	}
	
	public String getClassId() {
		String retval = null;
		// Follows the same rule as getCurrentGardenId, applied to the class id.
		if (sUser != null && sUser.getLoginInfo() != null
				&& sUser.getLoginInfo().getClassID() != null
				&& !sUser.getLoginInfo().getClassID().equals("")) {
			if (Integer.parseInt(sUser.getLoginInfo().getClassID()) > 0) {
				retval = sUser.getLoginInfo().getClassID();
			}
		}
		return retval;
	}

	public String getIDOfParent() {
		return null;
	}

	public String getIDOfChild() {
		String strtemp = null;
		// A user id of 57 gives "57", while zero, a negative id or missing login info gives null.
		if (sUser != null && sUser.getLoginInfo() != null
				&& sUser.getLoginInfo().getUserid() > 0) {
			strtemp = new StringBuilder().append(
					sUser.getLoginInfo().getUserid()).toString();
		}
		return strtemp;
	}
}
