/*
 * Shows the profile page for either the signed-in user or, when a contact is passed in the
 * arguments, another contact, and lets the user change avatars and mobile numbers or place calls.
 * init() picks the mode and decides whether to fetch the guardian list through GetParentInfo,
 * which rebuilds the rows in contactLy. Changing an avatar runs as a chain. An avatar tap records
 * userId, mobile, type and indexImageView. The camera or gallery result (request 1 or 0) then goes
 * to the crop screen (request 2), whose output file updateAvatar uploads. Every step shares those
 * fields, so they are set before the chooser opens, and most are saved across recreation.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.IntegralUtil;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ContactInfoParcelable;
import net.dalravo.mobile.ui.bean.ParentListData.Parent;
import net.dalravo.mobile.ui.bean.PointRuleBean;
import net.dalravo.mobile.ui.bean.ResultData;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.ui.protal.UpdateMobileFragmentActivity_;
import net.dalravo.mobile.ui.student.fragment.PhotoListData;
import net.dalravo.mobile.ui.student.fragment.ViewPhotoActivity;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.PhotoGetPathUtil;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.DialogStyleTwo;
import net.alrovio.dalravo.R;

/**
 * Implements OnClickListener only for the own-profile avatar and the own mobile row; guardian rows
 * and contact mode use their own anonymous listeners.
 */
@EFragment(R.layout.my_profile)
public class MyProfileFragment extends BaseFragment implements OnClickListener {

    private static final String TAG = "MyProfileFragment ";
    @App
    public MyApplication application;

    @ViewById(R.id.avatar)
    public ImageView avatar;

    @ViewById(R.id.contact_ly)
    public LinearLayout contactLy;

    @ViewById(R.id.mycontact)
    LinearLayout myContactLy;

    @Bean
    public MyServiceProvider serviceProvider;

    /**
     * Shared by every avatar load here: the default avatar drawable stands in while loading, for
     * an empty URI and on failure. Images get rounded corners of radius 15 and are cached in
     * memory and on disk, which is why an upload must evict the old entries before showing the new
     * image.
     */
    DisplayImageOptions options;

    @ViewById(R.id.mycontact_text)
    TextView myContactText;

    @ViewById(R.id.mycontactTx)
    TextView myContactTx;

    @ViewById(R.id.mycontactTx_layout)
    LinearLayout myContextLayout;

    /**
     * The ImageView whose avatar is being replaced, set by doTakePhoto or doPickPhotoFromGallery
     * and read in updateAvatar. It is not saved in the instance state, so after recreation it is
     * null and updateAvatar finds the view through indexImageView instead.
     */
    public ImageView tempImageView;

    /**
     * 0 when the signed-in user's own avatar or mobile is being changed, 1 for a guardian's. It
     * chooses the crop size in startPhotoZoom and is sent with the upload. It also decides whether
     * the stored login logo is updated and whether points are requested.
     */
    public int type;

    /**
     * Mobile number sent with the avatar upload: taken from login info for the own avatar or from
     * the tapped row's tag for a guardian, and blanked for student accounts before capture.
     */
    String mobile;

    /**
     * Id of the person whose avatar is uploaded, set from login info or from the row's R.id.userId
     * tag before the chooser opens.
     */
    int userId;
    // 是否 Kitkat版本
    final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    /**
     * Which avatar is being replaced: 0 for the user's own, n for child n of contactLy; used by
     * updateAvatar and GetParentInfo when tempImageView is unavailable.
     */
    private int indexImageView = 0;
    /**
     * Fixed path of the cropped image: given to the crop screen as EXTRA_OUTPUT and read from disk
     * by the upload, so each crop overwrites the previous file.
     */
    private String backupFile = Utils.Camera_Footprint_Temp + "temp.jpeg";

    /**
     * Created in onCreate from the application and used only by executeTaskIntegral.
     */
    private IntegralUtil integralUtil;

    /***************************** 加载进度条 *********************************/
    @ViewById(R.id.pb_loading)
    protected ProgressBar mProgressBar;
    /** 数据没加载出来时显示的无内容刷新页面 */
    @ViewById(R.id.mycontact_nocontent_linela)
    protected LinearLayout mNoContentRefreshLayout;
    /** 无内容页面的重新加载 */
    @ViewById(R.id.mycontact_refresh_imageview)
    protected ImageView mNoContentRefrshImgeview;
    @ViewById(R.id.root)
    protected ScrollView mRoot;
    /**
     * Set when an upload succeeded but the target guardian row was not present; the next
     * GetParentInfo success then shows avatarLogo in row indexImageView.
     */
    private boolean isRefresh = false;
    private String avatarLogo = "";
    /**
     * Non-null means another contact is shown rather than the signed-in user; it comes from the
     * key_data_contact argument or the saved state and selects the mode in init and onClick.
     */
    private ContactInfoParcelable mContactInfoParcelable = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before the arguments are read so the options exist for every display call made
        // later from init.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.avatar).showImageForEmptyUri(R.drawable.avatar)
                        .showImageOnFail(R.drawable.avatar).displayer(new RoundedBitmapDisplayer(15)).cacheInMemory(true)
                        .cacheOnDisc(true).build();
        if (getArguments() != null) {
            mContactInfoParcelable = (ContactInfoParcelable) getArguments().getParcelable("key_data_contact");
        }
        // A saved state overrides the arguments, restoring the upload target, type and contact so
        // a result delivered after recreation still refers to the same person.
        if (savedInstanceState != null) {
            // 保存刷新重新设置我的联系人信息
            indexImageView = savedInstanceState.getInt("avatar_index");
            userId = savedInstanceState.getInt("user_id");
            type = savedInstanceState.getInt("type");
            mContactInfoParcelable = (ContactInfoParcelable) savedInstanceState
                            .getParcelable("data_contact");
        }

        // Logged only in own-profile mode, reading the current user through the application field
        // before that field is reassigned just below.
        if (mContactInfoParcelable == null) {
            LogHelper.e(TAG, "personid: " + application.getCurrentUser().getLoginInfo().getUserid() + " classid:"
                            + application.getCurrentUser().getLoginInfo().getClassID() + " className:"
                            + application.getCurrentUser().getLoginInfo().getClassName() + " gardenId: "
                            + application.getCurrentUser().getLoginInfo().getGardenID() + " gardenNum:"
                            + application.getCurrentUser().getLoginInfo().getGradenum() + " userName:"
                            + application.getCurrentUser().getLoginInfo().getUserName() + " gradeId: "
                            + application.getCurrentUser().getLoginInfo().getGradeid() + " job: "
                            + application.getCurrentUser().getLoginInfo().getJob() + " member: "
                            + application.getCurrentUser().getLoginInfo().getMemberid());
        }
        // integralUtil is built from this reassigned instance.
        application = (MyApplication) getActivity().getApplication();
        integralUtil = new IntegralUtil(application);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("avatar_index", indexImageView);
        outState.putInt("user_id", userId);
        outState.putInt("type", type);
        outState.putParcelable("data_contact", mContactInfoParcelable);
    }

    @AfterViews
    public void init() {
        mNoContentRefrshImgeview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击无内装的刷新图片，则重新加载页面
                showLoad();
                new GetParentInfo(mContactInfoParcelable).execute();
            }
        });
        if (mContactInfoParcelable != null) {
            ImageLoader.getInstance().displayImage(mContactInfoParcelable.getAvatarUrl(), avatar, options);
            // 点击图像事件处理
            avatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View tv) {
                    // Acts only when an image is shown; the viewer receives a one-item list under
                    // transfer_parent_photolist, with empty paths when the contact has no avatar
                    // URL.
                    if (avatar.getDrawable() != null) {
                        // 创建一个List<PhotoListData.DayData.SinglePhotoData>对象
                        ArrayList<PhotoListData.DayData.SinglePhotoData> list = new ArrayList<PhotoListData.DayData.SinglePhotoData>();
                        PhotoListData.DayData.SinglePhotoData tag = new PhotoListData.DayData.SinglePhotoData();
                        if (mContactInfoParcelable.getAvatarUrl() != null) {
                            tag.setFilepath(mContactInfoParcelable.getAvatarUrl());
                            tag.setThumburl(mContactInfoParcelable.getAvatarUrl());
                        } else {
                            tag.setFilepath("");
                            tag.setThumburl("");
                        }
                        list.add(tag);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ViewPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("transfer_parent_photolist", list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
            // 如果是学生，则显示用户名。老师和家长则显示手机号
            if (mContactInfoParcelable.getTPos().equals("学生")) {
                myContactText.setText("用户名");
                myContactTx.setText(mContactInfoParcelable.getContactName());
            } else if (!TextUtils.isEmpty(mContactInfoParcelable.getTMobile())) {
                // 是老师和家长则显示手机号
                myContactTx.setText(mContactInfoParcelable.getTMobile());
                myContextLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String telNumber = myContactTx.getText().toString().trim();
                        // 验证手否合法
                        if (!Utils.isMobileNO(telNumber)) {
                            ToastFactory.showToast(getActivity(), "手机格式错误!");
                            return;
                        } else {
                            // The call starts only after the positive button, and ACTION_CALL
                            // dials directly rather than opening the dialer, which needs the call
                            // permission on the host app.
                            DialogStyleTwo.Builder builder = new DialogStyleTwo.Builder(getActivity());
                            builder.setMessage("是否拨打电话:" + telNumber);
                            builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
            }

            // Only a student contact has guardians to fetch; any other position shows the content
            // at once without a request.
            if (mContactInfoParcelable.getTPos().equals("学生")) {
                // 如果有网络，则正常请求。如果无网络，则显示无网络的图示
                if (NetworkUtil.getNetworkType(getActivity()) != NetworkUtil.NONE) {
                    new GetParentInfo(mContactInfoParcelable).execute();
                } else {
                    //显示无网络的图示
                    showNetWorkError();
                }
            } else {
                //显示内容
                showContent();
            }
        } else {
            // 显示头像
            ImageLoader.getInstance().displayImage(application.getCurrentUser().getLoginInfo().getLogo(), avatar, options);
            // 显示手机号码，如果角色是学生，则显示用户名
            String phone = application.getCurrentUser().getLoginInfo().phone;
            // A student account shows its user name under the account label and gets no row
            // handler, so it cannot open the mobile update screen.
            if (Role.STUDENT.equals(application.getAccountRole())) {
                myContactText.setText("当前帐号");
                myContactTx.setText(application.getCurrentUser().getLoginInfo().getUserName());
            } else {
                if (!TextUtils.isEmpty(phone)) {
                    myContactTx.setText(phone);
                }
                myContactLy.setOnClickListener(this);
            }

            Role role = application.getAccountRole();
            // 如果角色是学生，显示监护关系人的信息,如果不是则显示内容
            if (Role.STUDENT.equals(role)) {
                // 如果有网络，则正常请求。如果无网络，则显示无网络的图示
                if (NetworkUtil.getNetworkType(getActivity()) != NetworkUtil.NONE) {
                    // Passing null makes GetParentInfo load the signed-in user's guardians and
                    // wire their rows for editing instead of calling.
                    new GetParentInfo(null).execute();
                } else {
                    // 显示无网络界面
                    showNetWorkError();

                }

            } else {
                // 显示内容
                showContent();
            }

            // Own avatar taps go to onClick, which opens the photo chooser in this mode.
            avatar.setOnClickListener(this);

        }
    }

    /**
     * showContent, showNetWorkError and showLoad each set all three areas, so exactly one of
     * progress bar, no-content layout and scroll content is visible.
     */
    private void showContent() {
        progressBar.setVisibility(View.GONE);
        mNoContentRefreshLayout.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);
    }

    private void showNetWorkError() {
        progressBar.setVisibility(View.GONE);
        mNoContentRefreshLayout.setVisibility(View.VISIBLE);
        mRoot.setVisibility(View.GONE);
    }

    private void showLoad() {
        progressBar.setVisibility(View.VISIBLE);
        mNoContentRefreshLayout.setVisibility(View.GONE);
        mRoot.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 点击图像事件处理
            case R.id.avatar:
                if (mContactInfoParcelable != null) {
                    if (avatar.getDrawable() != null) {
                        // 创建一个List<PhotoListData.DayData.SinglePhotoData>对象
                        ArrayList<PhotoListData.DayData.SinglePhotoData> list = new ArrayList<PhotoListData.DayData.SinglePhotoData>();
                        PhotoListData.DayData.SinglePhotoData tag = new PhotoListData.DayData.SinglePhotoData();
                        if (mContactInfoParcelable.getAvatarUrl() != null) {
                            tag.setFilepath(mContactInfoParcelable.getAvatarUrl());
                            tag.setThumburl(mContactInfoParcelable.getAvatarUrl());
                        } else {
                            tag.setFilepath("");
                            tag.setThumburl("");
                        }
                        list.add(tag);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), ViewPhotoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("transfer_parent_photolist", list);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // The chooser is offered only with mounted external storage; otherwise only a
                    // toast is shown and no target fields change.
                    if (hasSdcard()) {
                        mobile = application.getCurrentUser().getLoginInfo().getPhone();
                        userId = application.getCurrentUser().getLoginInfo().getUserid();
                        indexImageView = 0;
                        // Any open action sheet is closed before a new one starts, and each option
                        // closes it again before launching its action.
                        ActionSheetDialog.stopDialog();
                        Map<String, OnClickListener> map = new TreeMap<String, OnClickListener>();
                        map.put("用户拍照", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionSheetDialog.stopDialog();
                                type = 0;
                                // The clicked view is the avatar ImageView, so the cast holds.
                                doTakePhoto((ImageView) view);
                            }
                        });
                        map.put("个人相册", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActionSheetDialog.stopDialog();
                                type = 0;
                                doPickPhotoFromGallery((ImageView) view);
                            }
                        });
                        ActionSheetDialog.startDialog(getActivity(), map, null);
                    } else {
                        ToastUtil.showMessage(getActivity(), "未找到存储空间，无法使用~");
                    }
                    break;
                }
            // Opens the mobile update screen for the signed-in user with type 0 and the currently
            // displayed text as the starting value.
            case R.id.mycontact:
                String contact = myContactTx.getText().toString();
                Integer id = application.getCurrentUser().getLoginInfo().getUserid();
                type = 0;
                LogHelper.i(TAG, "myself getId:" + id);
                UpdateMobileFragmentActivity_.startActivity(getActivity(), id, type, contact);
                break;
        }
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only, removed or unmounted card returns false.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 立即拍摄照片
     *
     */
    public void doTakePhoto(ImageView imageView) {
        // Records the target view; the capture uses request code 1, which onActivityResult sends
        // on to the cropper.
        tempImageView = imageView;
        if (Role.STUDENT.equals(application.getAccountRole())) {
            mobile = "";
        }
        CameraUtil.takePhoto(getActivity(), Utils.Camera_Footprint, CameraUtil.genFileName(), 1);
    }

    /**
     * Same as doTakePhoto but picks from the gallery with request code 0.
     */
    public void doPickPhotoFromGallery(ImageView imageView) {
        tempImageView = imageView;
        if (Role.STUDENT.equals(application.getAccountRole())) {
            mobile = "";
        }
        CameraUtil.doPickPhotoFromGallery(getActivity(), 0);
    }

    /**
     * Uploads the file at backupFile with type, mobile and userId behind a progress dialog. On a
     * non-empty returned logo it stores the logo in the login account when type is 0. It then
     * evicts the cached copies and shows the image in tempImageView or, if that is null, in the
     * view found through indexImageView. An empty logo shows no message, while a null result or an
     * exception shows the failure toast.
     */
    public void updateAvatar(final Intent data) {
        LogHelper.i(TAG, "updateAvatar--");

        new SafeAsyncTask<ResultData>() {

            @Override
            public ResultData call() throws Exception {
                return serviceProvider.getMyService(application).updatePersonAvatar(null, type, mobile, userId, backupFile);
            }

            @Override
            protected void onPreExecute() throws Exception {
                CustomProgressDialog.startProgressDialog(getActivity(), "更新中...");
            }

            @Override
            protected void onSuccess(ResultData resultData) throws Exception {
                // 停止转圈
                CustomProgressDialog.stopProgressDialog();
                // 更新成功，返回路径，更新图像后根据返回来的路径显示
                if (resultData != null) {
                    String logo = resultData.commonreturn.getStringvalue();
                    if (!TextUtils.isEmpty(logo)) {
                        ToastUtil.showMessage(getActivity(), "更新成功~");

                        // 更新内存中的用户实例
                        if (type == 0) {
                            User user = application.getCurrentUser();
                            user.getLoginInfo().setLogo(logo);
                            application.saveLoginAccount(user);
                        }

                        if (tempImageView != null) {
                            LogHelper.i(TAG, "update success logo--" + logo);
                            // 清除缓存
                            String desLogoKey = null;
                            // Matched with contains rather than equality, and only the first
                            // matching key is removed.
                            for (String logoKey : ImageLoader.getInstance().getMemoryCache().keys()) {
                                if (logoKey.contains(logo)) {
                                    desLogoKey = logoKey;
                                    break;
                                }
                            }

                            if (!TextUtils.isEmpty(desLogoKey)) {
                                ImageLoader.getInstance().getMemoryCache().remove(desLogoKey);
                            }
                            // The disk file is deleted before display so the loader downloads the
                            // new image even though the URL is unchanged.
                            File oldPicFuke = ImageLoader.getInstance().getDiscCache().get(logo);
                            LogHelper.i(TAG, "oldPic fiel path:" + oldPicFuke.getAbsolutePath());
                            if (oldPicFuke.exists()) {// 存在
                                LogHelper.i(TAG, "oldPicFuke.exists()---");
                                oldPicFuke.delete();// 先删除
                            }
                            ImageLoader.getInstance().displayImage(logo, tempImageView, options);
                        } else {
                            // 不能获取当前控件
                            LogHelper.i(TAG, "updateAvatar tempImageView == null");
                            // Fallback when the view reference is lost: 0 means the own avatar,
                            // and 1 up to childCount - 1 means a guardian row. With three
                            // children, index 2 picks the second guardian. Any other value is
                            // deferred through isRefresh until GetParentInfo rebuilds the rows.
                            if (indexImageView == 0) {// 自己
                                tempImageView = avatar;
                                // 只能先加载图片
                                ImageLoader.getInstance().displayImage(logo, tempImageView, options);
                            } else if (contactLy.getChildCount() > 0) {// 联系人
                                if (indexImageView > 0 && indexImageView < contactLy.getChildCount()) {
                                    View view = contactLy.getChildAt(indexImageView);
                                    if (view != null) {
                                        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                                        tempImageView = avatar;
                                        // 只能先加载图片
                                        ImageLoader.getInstance().displayImage(logo, tempImageView, options);
                                    } else {
                                        isRefresh = true;
                                        avatarLogo = logo;
                                    }
                                } else {
                                    isRefresh = true;
                                    avatarLogo = logo;
                                }
                            } else {
                                isRefresh = true;
                                avatarLogo = logo;
                            }
                        }
                    }
                } else {
                    ToastUtil.showMessage(getActivity(), "更新失败~");
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                LogHelper.e(TAG, "onException()--Exception:" + e);
                CustomProgressDialog.stopProgressDialog();
                ToastUtil.showMessage(getActivity(), "更新失败~");
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                LogHelper.e(TAG, "onFinally--");
            }

        }.execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // 取消拍照或从相册中选取
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {
            case 0:
                // The backup directory must exist before the cropper is told to write its output
                // there.
                File backupDir = new File(Utils.Camera_Footprint_Temp);
                if (!backupDir.exists()) {
                    backupDir.mkdirs();
                }
                File backupfile = new File(backupFile);
                Uri backupUri = Uri.fromFile(backupfile);

                // On KitKat and later the picked URI is resolved to a file path and turned into a
                // file URI before cropping; older versions pass the URI through unchanged.
                if (isKitKat) {
                    startPhotoZoom(Uri.fromFile(new File(PhotoGetPathUtil.getPath(getActivity(), intent.getData()))), backupUri);
                } else {
                    startPhotoZoom(intent.getData(), backupUri);
                }

                break;
            case 1:
                try {
                    // Any failure resolving the captured photo is only logged, ending the chain
                    // without a message to the user.
                    File tempFile = new File(CameraUtil.getResultPhotoPath(getActivity(), intent, Utils.Camera_Footprint));
                    File photoBackupDir = new File(Utils.Camera_Footprint_Temp);
                    if (!photoBackupDir.exists()) {
                        photoBackupDir.mkdir();
                    }
                    File photoBackupfile = new File(backupFile);
                    Uri photoBackupUri = Uri.fromFile(photoBackupfile);
                    startPhotoZoom(Uri.fromFile(tempFile), photoBackupUri);
                } catch (Exception e) {
                    LogHelper.e(TAG, "Exception:" + e);
                }
                break;
            case 2:
                LogHelper.i(TAG, " MyProfileFragmentActivity.RESULT_REQUEST_CODE");
                // Only a non-null intent starts the upload, which itself reads the file at
                // backupFile. For the own avatar a points request with action type 13 follows,
                // using the garden id or 0 when there is none.
                if (intent != null) {
                    updateAvatar(intent);
                    if (type == 0) {
                        if (application.getCurrentUser().getLoginInfo().getGardenID() != null) {
                            executeTaskIntegral(Integer.valueOf(application.getCurrentUser().getLoginInfo().getGardenID()), 13);
                        } else {
                            executeTaskIntegral(0, 13);
                        }
                    }
                } else {
                    LogHelper.i(TAG, "intent == null");
                }
                break;

            // Re-runs init to rebuild the page.
            case 10801:
                // 重新初始化页面
                init();
                break;
        }
    }

    /**
     * Starts the system crop action with a 1:1 aspect, JPEG output written to backupUri and
     * request code 2. Output is 200x200 for type 0 and 145x145 for type 1, and any other type sets
     * no size. return-data is requested only on KitKat and later.
     */
    private void startPhotoZoom(Uri uri, Uri backupUri) {
        LogHelper.i(TAG, "uri: " + uri);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        if (isKitKat) {
            intent.putExtra("return-data", true);
        } else {
            intent.putExtra("return-data", false);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, backupUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face  detection
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        if (getType() == 0) {
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
        } else if (getType() == 1) {
            intent.putExtra("outputX", 145);
            intent.putExtra("outputY", 145);
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Runs integralUtil.OperPoint in the background with the given garden id and action type; the
     * pre-execute, success and exception hooks add nothing beyond the base task.
     */
    public void executeTaskIntegral(final int gardenid, final int actionType) {
        new SafeAsyncTask<PointRuleBean>() {
            @Override
            protected void onPreExecute() throws Exception {

            }

            @Override
            public PointRuleBean call() throws Exception {
                return integralUtil.OperPoint(gardenid, actionType);
            }

            @Override
            protected void onSuccess(PointRuleBean pointRuleBean) throws Exception {

            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
            }

        }.execute();

    }

    /**
     * Same eviction as in updateAvatar: removes the first memory-cache key containing logo and
     * deletes the disk-cache file for it, so the next display downloads it again. GetParentInfo
     * calls this for each guardian avatar.
     */
    private void clearPicCaches(String logo) {
        // 清除原有缓存
        String desLogoKey = null;

        Collection<String> keys = ImageLoader.getInstance().getMemoryCache().keys();
        for (String keyT : keys) {
            if (keyT.contains(logo)) {
                desLogoKey = keyT;
                break;
            }
        }

        if (!TextUtils.isEmpty(desLogoKey)) {
            ImageLoader.getInstance().getMemoryCache().remove(desLogoKey);
        }
        File oldPicFuke = ImageLoader.getInstance().getDiscCache().get(logo);
        if (oldPicFuke.exists()) {// 存在
            oldPicFuke.delete();
        }
    }

    /**
     * Fetches the guardian list by member id, of the passed contact or, when null, of the
     * signed-in user, then adds one row per guardian under contactLy. With a null contact the rows
     * are editable (mobile and avatar); otherwise tapping a row's number offers a call.
     */
    private class GetParentInfo extends SafeAsyncTask<List<Parent>> {
        private ContactInfoParcelable contactInfoParcelable = null;

        public GetParentInfo(ContactInfoParcelable contactInfoParcelable) {
            this.contactInfoParcelable = contactInfoParcelable;
        }

        @Override
        public List<Parent> call() throws Exception {
            if (contactInfoParcelable != null) {
                return serviceProvider.getMyService(application).getParentList(contactInfoParcelable.getMemberId());
            } else {
                return serviceProvider.getMyService(application).getParentList(
                                application.getCurrentUser().getLoginInfo().getMemberid());
            }
        }

        @Override
        protected void onPreExecute() throws Exception {
            // 先清空已添加的联系人视图
            for (int i = contactLy.getChildCount() - 1; i > 0; i--) {
                contactLy.removeViewAt(i);
            }
        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
            // 发生异常时显示无网络的图示
            mNoContentRefreshLayout.setVisibility(View.VISIBLE);
            showNetWorkError();
        }

        @Override
        protected void onFinally() throws RuntimeException {
        }

        @Override
        protected void onSuccess(List<Parent> parents) throws Exception {
            // A null or empty list adds no rows but still ends by showing the content.
            if (parents != null && parents.size() > 0) {
                for (int i = 0; i < parents.size(); i++) {
                    Parent parent = parents.get(i);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_contact, null);
                    // Row i becomes child i + 1 of contactLy, matching the indexImageView value
                    // set on avatar tap.
                    contactLy.addView(view);

                    TextView label = (TextView) view.findViewById(R.id.contact_label);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                    LinearLayout contactLayout = (LinearLayout) view.findViewById(R.id.contactTx_layout);
                    TextView contact = (TextView) view.findViewById(R.id.contact);
                    // This local contactLy is the row's own layout and shadows the field for the
                    // rest of the loop body; after the loop the name means the field again.
                    LinearLayout contactLy = (LinearLayout) view.findViewById(R.id.parent_contactLy);

                    label.setText(parent.getName());
                    title.setText(parent.getRelation());

                    clearPicCaches(parent.getAvatar());
                    ImageLoader.getInstance().displayImage(parent.getAvatar(), avatar, options);
                    if (!TextUtils.isEmpty(parent.getTel())) {
                        contact.setText(parent.getTel());
                    }
                    // The guardian id travels as a view tag, so each listener reads its own row's
                    // value.
                    contactLy.setTag(R.id.userId, parent.getId());

                    if (contactInfoParcelable == null) {
                        contactLy.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The number is read from the row's contact TextView at tap time,
                                // so it reflects the current text.
                                String contact = ((TextView) ((LinearLayout) v.getParent()).findViewById(R.id.contact)).getText().toString();
                                Integer id = (Integer) v.getTag(R.id.userId);
                                type = 1;
                                UpdateMobileFragmentActivity_.startActivity(getActivity(), id, type, contact);
                            }
                        });
                    } else {
                        contactLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                final String telNumber = contact.getText().toString().trim();
                                if (!Utils.isMobileNO(telNumber)) {
                                    ToastFactory.showToast(getActivity(), "手机格式错误!");
                                    return;
                                } else {
                                    DialogStyleTwo.Builder builder = new DialogStyleTwo.Builder(getActivity());
                                    builder.setMessage("是否拨打电话:" + telNumber);
                                    builder.setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();

                                        }
                                    });
                                    builder.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNumber));
                                            startActivity(intent);
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                }
                            }
                        });
                    }

                    // The untyped tag holds the loop index i, read back on tap to derive
                    // indexImageView.
                    avatar.setTag(i);
                    avatar.setTag(R.id.mobile, parent.getTel());
                    avatar.setTag(R.id.userId, parent.getId());
                    if (contactInfoParcelable == null) {
                        avatar.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View tv) {
                                // Copies the row's tags into the shared fields that updateAvatar
                                // sends with the upload.
                                userId = (Integer) tv.getTag(R.id.userId);
                                mobile = (String) tv.getTag(R.id.mobile);
                                // indexImageView is 0 for the user's own avatar and i + 1 for the
                                // i-th parent row, which is also the row's child index in
                                // contactLy (child 0 is the user's own row).
                                indexImageView = (Integer) avatar.getTag() + 1;
                                if (hasSdcard()) {
                                    ActionSheetDialog.stopDialog();
                                    Map<String, OnClickListener> map = new TreeMap<String, OnClickListener>();
                                    map.put("用户拍照", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionSheetDialog.stopDialog();
                                            type = 1;
                                            doTakePhoto((ImageView) tv);
                                        }
                                    });
                                    map.put("个人相册", new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ActionSheetDialog.stopDialog();
                                            type = 1;
                                            doPickPhotoFromGallery((ImageView) tv);
                                        }
                                    });
                                    ActionSheetDialog.startDialog(getActivity(), map, null);
                                } else {
                                    ToastUtil.showMessage(getActivity(), "未找到存储空间，无法使用~");
                                }
                            }
                        });
                    }
                }
            }

            // 没有出错时，设置无内容页面不可见
            showContent();
            // Applies an avatar deferred by updateAvatar once the rows exist, provided
            // indexImageView lies between 1 and childCount - 1.
            if (isRefresh) {
                if (contactLy.getChildCount() > 0 && indexImageView > 0
                                && indexImageView < contactLy.getChildCount()) {
                    View view = contactLy.getChildAt(indexImageView);
                    if (view != null) {
                        ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
                        tempImageView = avatar;
                        // 只能先加载图片
                        ImageLoader.getInstance().displayImage(avatarLogo, tempImageView, options);
                    }
                }
            }
            // 没有出错时，设置无内容页面不可见
            mNoContentRefreshLayout.setVisibility(View.GONE);
        }
    }
}
