/*
 * Lets a user edit a recipe's description, capped at 200 characters, and its grid of up to nine
 * pictures, then saves it through ApiService. Existing pictures arrive in the launching intent and
 * are marked clouded, while camera or album photos are added as local entries ahead of a trailing
 * null add cell. On upload, local pictures first go to the OSS bucket through
 * UploadImgToAliService, whose messages 1001 to 1004 reach mHandler and update the matching grid
 * cells. The final 1004 message carries the uploaded image info, which is serialized with the
 * delete list and sent; sendRecipeFinish then handles the server reply and closes the screen.
 */
package net.dalravo.mobile.recipe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.internal.RotePictureInterface;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.task.RotePicture;
import net.dalravo.mobile.task.UploadImgToAliService;
import net.dalravo.mobile.ui.BaseUploadActivity;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ImgInfo;
import net.dalravo.mobile.ui.bean.ResultData;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.ImageLoaderMyself;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.umeng.UmengAnalytics;
import net.alrovio.dalravo.R;

public class RecipeEditPageActivity extends BaseUploadActivity implements
		RotePictureInterface {
	private static final String UmengPage="RecipeEditPageActivity";

	private boolean mIsUploadIng = false;


	public boolean ismIsUploadIng() {
		return mIsUploadIng;
	}

	public void setmIsUploadIng(boolean mIsUploadIng) {
		this.mIsUploadIng = mIsUploadIng;
	}
	private ActionBar mActionBar;
	protected OSSBucket mSampleBucket;
	protected DisplayImageOptions options;
	protected TaskHandler mUploadHandler = null;
	protected EditText des_edittext;
	protected TextView repice_des_count;
	protected MyGridView mGridView;
	protected MyServiceProvider serviceProvider;
	public MyApplication application;
	/**
	 * Parcelable list from the intent; its first element is itself the list of the recipe's
	 * existing images.
	 */
	private ArrayList list;
	public String classid;
	public String iskindergarten;
	public UploadRepiceAdapter mUploadRecipeAdapter;
	public ArrayList<RecipeData.ImgList> recipeListItems;
	private int screenWidthDip;
	private Jacksons jacksons;

	/**
	 * Filled from the 1004 upload message with the info of each picture that reached storage, then
	 * serialized into imgaddList.
	 */
	private ArrayList<ImgInfo> ImgAddList;
	/**
	 * Existing pictures removed during this edit, appended by getdeleteimg and serialized into
	 * imgdelList before sending.
	 */
	private ArrayList<DeleterepiceImage> ImgDelList = new ArrayList<DeleterepiceImage>();
	/**
	 * JSON strings passed to SendRecipe; each stays empty when nothing was added or removed.
	 */
	private String imgaddList = "";
	private String imgdelList = "";
	public int mDesLimit = 200;
	public String recipeId;
	private String personid;
	public String summary;
	private String mGardenId;
	/**
	 * Backs the grid: clouded entries are existing pictures, unclouded ones are local paths still
	 * to upload, and a trailing null marks the add cell whenever there are fewer than
	 * mUploadNumLimit entries.
	 */
	private ArrayList<AlbumItemInfo> mUploadPicList = new ArrayList<AlbumItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recipe_edit_page);


		// The OSS client gets the application context before the bucket is created; the bucket is
		// later handed to UploadImgToAliService.
		OSSClient.setApplicationContext(getApplicationContext());
		mSampleBucket = new OSSBucket("cloud-files");
		mSampleBucket.setBucketACL(AccessControlList.PUBLIC_READ);
		
		initVIew();

	}

	/**
	 * Wires the action bar, reads the login info and intent extras, builds the picture list with
	 * its add cell, and attaches the grid adapter.
	 */
	protected void initVIew() {
		mActionBar = (ActionBar) findViewById(R.id.action_bar);
		mActionBar.setHomeLeftBackAction(new ActionBar.IntentAction(this) {
			@Override
			public void performAction(View view) {
                onBackPressed();
			}
		});
		mActionBar.setTitle("本园食谱");
		// The upload action records the analytics event even when uploadImg refuses to start.
		mActionBar.addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "上传"){
			@Override
			public void performAction(View view) {
				uploadImg();
				UmengAnalytics.onEvent(RecipeEditPageActivity.this, "uoloadRecipe");
			}
		});

		des_edittext = (EditText) findViewById(R.id.des_edittext);
		repice_des_count = (TextView) findViewById(R.id.repice_des_count);
		mGridView = (MyGridView) findViewById(R.id.recipe_look_gridview);

		serviceProvider = new MyServiceProvider();

		application = (MyApplication) getApplication();
		jacksons = new Jacksons();
		mGardenId = application.getCurrentUser().getLoginInfo().getGardenID();
		classid = application.getCurrentUser().getLoginInfo().getClassID();
		personid = application.getCurrentUser().getLoginInfo().getUserid() + "";
		iskindergarten = application.getCurrentUser().toString();

		Bundle bundle = this.getIntent().getExtras();
		
		if (bundle != null) {
			list = bundle.getParcelableArrayList("Key_Recipe_urls");
			summary = bundle.getString("content");
			recipeId = bundle.getString("key_recipe_id");
			// A launch with extras replaces the logged-in user id with the one passed in; keys
			// missing from the bundle leave these fields null.
			personid = bundle.getString("key_person_id");

		} else {
			// Without extras the screen starts a new recipe with id "0", which also makes
			// getdeleteimg ignore deletions.
			list = null;
			summary = "";
			recipeId = "0";
		}
		des_edittext.setText(summary);
		repice_des_count.setText("输入字数: " + des_edittext.length() + "/" + mDesLimit);

		setTextListener(des_edittext, mDesLimit, repice_des_count);

		if (list != null) {
			recipeListItems = (ArrayList<RecipeData.ImgList>) list.get(0);

			mUploadPicList = new ArrayList<AlbumItemInfo>();

			// Every existing picture becomes a clouded entry, so uploadImg never uploads it again.
			for (int i = 0; i < recipeListItems.size(); i++) {
				AlbumItemInfo albumItemInfo = new AlbumItemInfo();
				albumItemInfo.setClouded(true);
				albumItemInfo.setPath(recipeListItems.get(i).getPicurl());
				mUploadPicList.add(albumItemInfo);
			}

		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter gets the screen width in pixels minus 22 dp of padding, converted with
		// Utils.Dp2Px.
		int space = Utils.Dp2Px(this, 22);
		screenWidthDip = dm.widthPixels - space;

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.message_avatar)
				.showImageForEmptyUri(R.drawable.message_avatar)
				.showImageOnFail(R.drawable.message_avatar).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new FadeInBitmapDisplayer(200))
				.build();
		// mUploadNumLimit is a field initializer declared further down, so it already holds 9
		// here; with nine existing pictures no add cell is appended.
		if (mUploadPicList.size() < mUploadNumLimit) {
			mUploadPicList.add(null);
		}
		ImageLoaderMyself mImageLoader = ImageLoaderMyself.getInstance(this);
		mUploadRecipeAdapter = new UploadRepiceAdapter(this, mImageLoader,
				mUploadPicList, screenWidthDip, options, mUploadNumLimit);
		mGridView.setAdapter(mUploadRecipeAdapter);

	}


	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Caps editText at maxLen characters and keeps countText showing the length. When an edit
	 * pushes the text past the cap, it is cut to its first maxLen characters and the cursor is
	 * clamped: typing to 205 characters with the cursor at 205 leaves 200 characters and the
	 * cursor at 200.
	 */
	protected void setTextListener(final EditText editText, final int maxLen,
			final TextView countText) {
		editText.addTextChangedListener(new TextWatcher() {
			int len;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Editable editable = editText.getText();
				len = editable.length();

				if (len > maxLen) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String newStr = editable.toString().substring(0, maxLen);
					// setText re-enters onTextChanged; that nested call sees exactly maxLen
					// characters and only refreshes the counter, so the truncation does not
					// recurse further.
					editText.setText(newStr);
					editable = editText.getText();

					// 新字符串的长度
					int newLen = editable.length();
					// 旧光标位置超过字符串长度
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					// 设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
					countText.setText("输入字数: " + newLen + "/" + maxLen);
				} else {
					countText.setText("输入字数: " + len + "/" + maxLen);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Camera result: the trailing add cell is removed, the photo appended as a local entry,
		// and the add cell restored only while the list is below the limit.
		case 10001:
			// 拍照
			if (resultCode == RESULT_OK) {
				String photoPath = CameraUtil.getResultPhotoPath(this, data,
						Utils.Camera_Footprint);
				mUploadPicList.remove(mUploadPicList.size() - 1);
				AlbumItemInfo albumItemInfo = new AlbumItemInfo();
				albumItemInfo.setPath(photoPath);
				albumItemInfo.setClouded(false);
				albumItemInfo.setId("0");
				mUploadPicList.add(albumItemInfo);
				totalTakePhotoNum++;
				// Each photo gets the running count as its rotation id; uploading stays blocked
				// until roteSuccess or roteFail has been called once for every photo.
				RotePicture rotePicture = new RotePicture(totalTakePhotoNum,
						photoPath, this);
				rotePicture.rotePicture();

				if (mUploadPicList.size() < mUploadNumLimit) {
					mUploadPicList.add(null);
				}
				mUploadRecipeAdapter.notifyDataSetChanged();

			}
			break;
		case 10002:
			// 从相册添加
			if (resultCode == RESULT_OK) {
				if (data != null) {
					ArrayList<String> picPahtList = data.getStringArrayListExtra("upload_photos_url_list");
					// Album result: several paths may arrive at once; an empty or missing list
					// leaves the grid untouched.
					if (picPahtList != null && picPahtList.size() > 0) {
						int picPahtListSize = picPahtList.size();
						mUploadPicList.remove(mUploadPicList.size() - 1);
						for (int i = 0; i < picPahtListSize; i++) {
							AlbumItemInfo albumItemInfo = new AlbumItemInfo();
							albumItemInfo.setClouded(false);
							albumItemInfo.setPath(picPahtList.get(i));
							albumItemInfo.setId("-1");
							mUploadPicList.add(albumItemInfo);
						}

						if (mUploadPicList.size() < mUploadNumLimit) {
							mUploadPicList.add(null);
						}

						mUploadRecipeAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		}
	}
	/**
	 * Counts camera photos sent for rotation and rotations that reported back; uploadImg waits
	 * until the two match.
	 */
	private int totalTakePhotoNum = 0;
	private int successTakePhotoNum = 0;
	@Override
	public void roteSuccess(int id) {
		successTakePhotoNum++;
	}

	/**
	 * A failed rotation counts as finished too, so a failure does not block uploading.
	 */
	@Override
	public void roteFail(int id, String error) {
		successTakePhotoNum++;
	}

	/**
	 * Refuses to start when the description is blank and no picture was chosen, or while camera
	 * rotations are outstanding. Local paths go to UploadImgToAliService, whose messages continue
	 * the save in mHandler; with no local pictures the recipe is sent at once, with the delete
	 * list serialized when it is non-empty.
	 */
	private void uploadImg() {
		// The list never becomes empty, so with a limit of nine a size of one means it holds only
		// the add cell.
		if ((des_edittext.length() == 0 || des_edittext.getText().toString().trim().length() == 0) && mUploadPicList.size()<=1) {
			ToastFactory.showToast(RecipeEditPageActivity.this,
					"描述和照片最多一个不为空!");
			return;
		}
		if(totalTakePhotoNum>0&&totalTakePhotoNum!=successTakePhotoNum){
			ToastFactory.showToast(RecipeEditPageActivity.this,
					"正在处理图片旋转角度!");
			return;	
		}
		showDialog();
		if (mUploadPicList.size() > 1) {
			ArrayList<String> imgPathList = new ArrayList<String>();
			for (int i = 0; i < mUploadPicList.size(); i++) {
				if(mUploadPicList.get (i)==null){
					continue;
				}
				if (mUploadPicList.get(i).isClouded()) {
					continue;
				}
				imgPathList.add(mUploadPicList.get(i).getPath());
			}
			// For example, [clouded, local, null] yields one path, so the upload starts; [clouded,
			// null] yields none, and the recipe is sent directly.
			if (imgPathList.size() > 0) {
				UploadImgToAliService uploadService = new UploadImgToAliService(
						RecipeEditPageActivity.this, 0, mSampleBucket,
						mGardenId, "Recipe", personid, mHandler, imgPathList);
				uploadService.uploadPicture(0);
			} else {
				if (ImgDelList != null && ImgDelList.size() > 0) {
					try {
						imgdelList = jacksons.readAsString(ImgDelList);
						SendRecipe(imgaddList, imgdelList);
					} catch (Jacksons.JsonException e) {
					}
				} else {

					SendRecipe(imgaddList, imgdelList);

				}

			}
		} else {
			if (ImgDelList != null && ImgDelList.size() > 0) {
				try {
					imgdelList = jacksons.readAsString(ImgDelList);
					SendRecipe(imgaddList, imgdelList);
				} catch (Jacksons.JsonException e) {
				}
			} else {
				SendRecipe(imgaddList, imgdelList);
			}

		}

	}

	/**
	 * Sends the current description, garden and JSON lists for recipeId; the reply is handled in
	 * mHandler.
	 */
	private void SendRecipe(String imgaddList, String imgdelList) {
		ApiService.AddOrEditRecipe(recipeId, personid, "0", null, des_edittext
				.getText().toString(), mGardenId, "0", imgaddList, imgdelList,
				mHandler, -1);
	}

	private int mUploadNumLimit = 9;

	public void showDialog() {
		CustomProgressDialog.startProgressDialog(RecipeEditPageActivity.this,
				"正在上传...");
		CustomProgressDialog.setDialogMiss();
	}

	/**
	 * Created along with the activity, so it runs on the main thread and may touch views.
	 * NetworkResult codes end the save; 1001 to 1004 come from the picture upload, and gridIndex
	 * turns their arg1 into a grid cell.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NetworkResult.FAIL:
			case NetworkResult.ERROR:
				CustomProgressDialog.stopProgressDialog();
				break;
			case NetworkResult.OK:
				// get msg from server
				CustomProgressDialog.stopProgressDialog();
				sendRecipeFinish(msg);
				break;
			case 1001:
				// Each per-image result shows the progress dialog again.
				showDialog();
				// For 1001, obj is the per-image success flag and arg1 is the image's index among the
				// uploaded ones.
				boolean uploadResult = (Boolean) msg.obj;
				int uploadResultImgIndex = gridIndex(msg.arg1);
				refreshGridView(1001, uploadResultImgIndex,
						mGridView.getCount(), uploadResult, 0);
				break;
			case 1002:
				// For 1002, obj is the percentage and arg1 is the image's index among the uploaded ones.
				int uploadProgress = (Integer) msg.obj;
				int uploadProgressImgIndex = gridIndex(msg.arg1);
				refreshGridView(1002, uploadProgressImgIndex,
						mGridView.getCount(), true, uploadProgress);
				break;
			case 1003:
				CustomProgressDialog.stopProgressDialog();
				int uploadFinisgImgIndex = gridIndex(msg.arg1);
				refreshGridView(1003, uploadFinisgImgIndex,
						mGridView.getCount(), true, 0);
				break;
			case 1004:
				int lastImgIndex = gridIndex(msg.arg1);
			// arg1 is the last uploaded image, whose upload overlay gets cleared.
			refreshGridView(1003, lastImgIndex, mGridView.getCount(), true, 0);

				// obj holds the info of the uploaded pictures; with none, the save stops with an
				// error toast instead of sending.
				ImgAddList = (ArrayList<ImgInfo>) msg.obj;
				if (ImgDelList != null && ImgDelList.size() > 0) {
					try {
						imgdelList = jacksons.readAsString(ImgDelList);
					} catch (Jacksons.JsonException e) {
					}
				}
				if (ImgAddList != null && ImgAddList.size() > 0) {
					try {
						imgaddList = jacksons.readAsString(ImgAddList);
					} catch (Jacksons.JsonException e1) {
					}
					SendRecipe(imgaddList, imgdelList);
				} else {
					CustomProgressDialog.stopProgressDialog();
					ToastFactory.showToast(RecipeEditPageActivity.this,
							"上传图片失败,请重新上传!");
				}

				break;

			default:
				break;
			}

		}
	};

	/**
	 * Parses the reply as ResultData; on success it returns RESULT_OK with key_is_refresh set to
	 * true. Either way the activity finishes, so after a failed save the screen still closes.
	 */
	private void sendRecipeFinish(Message msg) {
		Bundle bundle = msg.getData();
		String data = bundle.getString(NetworkResult.data);
		ResultData resultData = null;
		try {
			resultData = jacksons.getObjectFromString(data, ResultData.class);
		} catch (Jacksons.JsonException e) {
			e.printStackTrace();
		}
		if (resultData != null && resultData.getCommonreturn().isBoolvalue() == true) {
            ToastFactory.showToast(RecipeEditPageActivity.this, "上传成功！");

            Intent intent = new Intent();
            intent.putExtra("key_is_refresh", true);
            setResult(RESULT_OK, intent);
            finish();
		} else {
			ToastFactory.showToast(RecipeEditPageActivity.this, "上传失败！");
			RecipeEditPageActivity.this.finish();
		}

	}

	/**
	 * The grid cell of the uploadIndex-th uploaded picture: only local pictures are uploaded.
	 */
	private int gridIndex(int uploadIndex) {
		// Counts only non-null, unclouded cells. For [clouded, local, clouded, local, null] and
		// uploadIndex 1: cell 1 lowers it to 0 and cell 3 matches, giving 3. With no match it
		// returns the list size.
		int cell = 0;
		for (; cell < mUploadPicList.size(); cell++) {
			AlbumItemInfo item = mUploadPicList.get(cell);
			if (item != null && !item.isClouded() && uploadIndex-- == 0) {
				break;
			}
		}
		return cell;
	}

	/**
	 * Updates the upload overlay of the child view at index: 1001 shows a success or failure icon,
	 * 1002 shows the percentage and hides the icon at 100, and 1003 hides both. An index at or
	 * past listviewSzie, or a missing child view, is skipped.
	 */
	private void refreshGridView(int caseValue, int index, int listviewSzie,
			boolean uploadResult, int uploadProgress) {
		if (index >= listviewSzie) {
			return;
		}
		View view = mGridView.getChildAt(index);
		if (view != null) {
			ImageView uploadResultImg = (ImageView) view
					.findViewById(R.id.photo_album_upload_result);
			TextView uploadProgressText = (TextView) view
					.findViewById(R.id.photo_album_upload_progress);

			switch (caseValue) {
			case 1001:
				uploadResultImg.setVisibility(View.VISIBLE);
				uploadProgressText.setVisibility(View.GONE);
				if (uploadResult) {
					uploadResultImg
							.setImageResource(R.drawable.upload_success);
				} else {
					uploadResultImg
							.setImageResource(R.drawable.upload_failure);
				}
				break;
			case 1002:
				uploadProgressText.setVisibility(View.VISIBLE);
				uploadProgressText.setText(uploadProgress + "%");
				if (uploadProgress == 100) {
					uploadResultImg.setVisibility(View.GONE);
				}
				break;
			case 1003:
				uploadProgressText.setVisibility(View.GONE);
				uploadResultImg.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * One removed existing picture for the delete list; Jacksons serializes instances into
	 * imgdelList.
	 */
	public class DeleterepiceImage {
		public String ImgId;
		public String ImgUrl;
		public String ImgFileKey;
		public String ImgCreateTime;

		public String getImgId() {
			return ImgId;
		}

		public void setImgId(String imgId) {
			ImgId = imgId;
		}

		public String getImgUrl() {
			return ImgUrl;
		}

		public void setImgUrl(String imgUrl) {
			ImgUrl = imgUrl;
		}

		public String getImgFileKey() {
			return ImgFileKey;
		}

		public void setImgFileKey(String imgFileKey) {
			ImgFileKey = imgFileKey;
		}

		public String getImgCreateTime() {
			return ImgCreateTime;
		}

		public void setImgCreateTime(String imgCreateTime) {
			ImgCreateTime = imgCreateTime;
		}

	}

	/**
	 * When editing (recipeId not "0"), records the first existing picture whose url equals
	 * deleteImgurl, using its attachment id, creation time, and Summary as the file key. A local
	 * picture has no match and adds nothing, and calling this twice with one url adds it twice.
	 */
	public void getdeleteimg(String deleteImgurl) {
		if (!recipeId.equals("0")) {
			for (int i = 0; i < recipeListItems.size(); i++) {
				if (deleteImgurl.equals(recipeListItems.get(i).getPicurl())) {
					DeleterepiceImage deleterepiceImage = new DeleterepiceImage();
					deleterepiceImage.setImgId(recipeListItems.get(i)
							.getAttchmentId() + "");
					deleterepiceImage.setImgUrl(deleteImgurl);
					deleterepiceImage.setImgCreateTime(recipeListItems.get(i)
							.getCreatetime());
					deleterepiceImage.setImgFileKey(recipeListItems.get(i).Summary);
					ImgDelList.add(deleterepiceImage);
					break;
				}
			}
		}
	}

    /**
     * Page start and end are logged in pairs under UmengPage, here and in onPause.
     */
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
}
