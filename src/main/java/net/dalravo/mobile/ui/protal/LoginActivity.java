/*
 * Runs the login screen for the parent role. onCreate reads credentials handed in by an intent:
 * either a phone number and password, or a token that is decrypted and checked against a user id.
 * afterViews then decides what to fill in or submit, using the handed-in values first, then the
 * application's saved account, the values passed back from the main screen, or the last name and
 * password kept in shared preferences. executeLogin checks the input and starts LoginTask.
 * LoginTask picks direct login or service login, then routes the result by error code and job. The
 * loginTask field and the mIsLoginTaskCancle flag are shared by the lifecycle methods, the
 * progress dialog's dismiss callback and the task, so a screen that is cancelled or destroyed
 * ignores a late result.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.markupartist.android.widget.ActionBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;

import net.dalravo.mobile.DESPlus;
import net.dalravo.mobile.Login.SaveLoginUsrInfo;
import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.SampleWebViewClient;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.autoupdate.AppUpdate;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.change.listener.LoginTextWatcher;
import net.dalravo.mobile.db.DBHelper;
import net.dalravo.mobile.db.DBInfo;
import net.dalravo.mobile.db.MessageData;
import net.dalravo.mobile.internal.DismissListener;
import net.dalravo.mobile.jpush.JsonUtils;
import net.dalravo.mobile.jpush.NewMsgData;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.service.ServerContents;
import net.dalravo.mobile.service.WebServerAsync;
import net.dalravo.mobile.ui.BaseActivity;
import net.dalravo.mobile.ui.GardenShareFragmentActivity_;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ProvinceBean;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ShortCutUtils;
import net.dalravo.mobile.utils.SpUtil;
import net.dalravo.mobile.utils.SystemParamsUtils;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.view.LoginInfoListWindowTool;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.SwitchApiDialog;
import net.alrovio.dalravo.R;

/**
 * AndroidAnnotations generates the LoginActivity_ subclass from this annotation, and that subclass
 * sets the layout and fills the annotated fields. For that reason onCreate here touches only
 * intent extras and the application, and the view fields are first used in afterViews.
 */
@EActivity(R.layout.login_activity)
public class LoginActivity extends BaseActivity implements View.OnClickListener, DismissListener {

    private static final String TAG = "LoginActivity ";

    /**
     * 上次点击切换服务器按钮的时间
     */
    private long mLastSwitchClickTime = 0L;

    /**
     * Push-message JSON from the launching intent; it is read in both onCreate and afterViews.
     * After a parent login, onSuccess parses its type to choose the screen to open.
     */
    private String msg_extras = null;
    @ViewById(R.id.username)
    public EditText mUsernameEdt;
    @ViewById(R.id.password)
    public EditText mPasswordEdt;
    @ViewById(R.id.login)
    public Button mLoginBtn;
    @ViewById(R.id.login_find_secret)
    public TextView mFindSecret;
    @Bean
    public MyServiceProvider serviceProvider;
    @App
    MyApplication application;

    /**
     * Holds what isNewVersion() returns in afterViews, which is then passed to
     * ShortCutUtils.checkShortCut.
     */
    private boolean isNewVersion;

    @ViewById(R.id.login_delete_username_layout)
    public LinearLayout mDeleteUserLayout;
    @ViewById(R.id.login_delete_username_text)
    public ImageView mDeleteUser;
    @ViewById(R.id.login_laod_users_layout)
    public LinearLayout mLoadUserLayout;
    @ViewById(R.id.login_laod_users)
    public ImageView mLoadUser;
    @ViewById(R.id.login_delete_pwd_layout)
    public LinearLayout mDeletePwdLayout;
    @ViewById(R.id.login_delete_pwd_text)
    public ImageView mDeletePwd;
    @ViewById(R.id.webView1)
    public WebView webView;
    /**
     * Avatar display options built in onCreate and passed to the saved-account popup in onClick.
     */
    protected DisplayImageOptions options;
    @ViewById(R.id.loginLayout)
    public LinearLayout loginLayout;
    @ViewById(R.id.login_username_layout)
    public LinearLayout mUserNameLayout;
    /**
     * 当前登录任务,页面停止或销毁时取消
     */
    public LoginTask loginTask;
    /**
     * Counts quick taps on switch_api; it restarts at 1 whenever more than 2000 ms pass since the
     * previous tap.
     */
    private int mClickSwitchCount;

    /**
     * Credentials handed in by another app. They default to empty so checkThirdAppLogin submits
     * nothing, but bundle.getString can set them to null, which TextUtils.isEmpty and the equals
     * calls in LoginTask.call both tolerate.
     */
    private String mUserName = "";

    private String mPwd = "";
    /**
     * Encrypted token from the "xxt_token" extra; it is consulted only when no password extra was
     * given.
     */
    private String XXT_Token = "";

    @ViewById(R.id.switch_api)
    protected TextView mSwitchApi;

    /**
     * Saved accounts for the username popup. GetLoginUserInfo replaces this list on every
     * onResume, and it becomes null when the table has no rows, which onClick checks for.
     */
    private ArrayList<DBInfo> mLoginUserInfoDataList = new ArrayList<DBInfo>();

    /**
     * 登录请求是否已被取消
     */
    private boolean mIsLoginTaskCancle = false;

    /**
     * Username passed back by the main screen under "key_exit_username"; afterViews uses it only
     * when "key_is_from_main" is true.
     */
    private String mExitUserName;

    private String mExituserPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mExitUserName = intent.getStringExtra("key_exit_username");
            mExituserPwd = intent.getStringExtra("key_exit_pwd");
            msg_extras = intent.getStringExtra("msg_extras");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A non-empty password extra takes priority: the username then comes from
                // "usertel" and the token is ignored.
                mPwd = bundle.getString("pwd");
                XXT_Token = bundle.getString("xxt_token");
                if (mPwd != null && !mPwd.equals("")) {
                    mUserName = bundle.getString("usertel");

                } else if (XXT_Token != null && !XXT_Token.equals("")) {
                    // In the token branch the user id comes from "xxt_userid", and mPwd is set
                    // below from the token check rather than from the bundle.
                    mUserName = bundle.getString("xxt_userid");

                    try {
                        // The token is decrypted and split on '|'. If its first field equals the
                        // user id, mPwd becomes the fixed marker value that LoginTask.call treats
                        // as a request for direct login. For example, a token that decrypts to
                        // "X|..." with user id X passes, while "Y|..." clears mPwd to "".
                        DESPlus des = new DESPlus("YOUR_DES_KEY");
                        String[] xXT_Token_desArray = des.decrypt(XXT_Token).split("\\|");
                        if (xXT_Token_desArray.length > 0 && xXT_Token_desArray[0].equals(mUserName)) {
                            mPwd = "!@#$%^&*";
                        } else {
                            mPwd = "";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }
        // The application is asked to initialise its account only when there is no current user or
        // no login info. afterViews and LoginTask.call both read getCurrentUser().getLoginInfo().
        if (application.getCurrentUser() == null || application.getCurrentUser().getLoginInfo() == null) {
            application.initLoginAccount();
        }
        // The same avatar is used as stub, for an empty URI and on failure; images are cached in
        // memory and on disk and fade in over 200 ms.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.message_avatar).showImageForEmptyUri(R.drawable.message_avatar)
                .showImageOnFail(R.drawable.message_avatar).cacheInMemory(true).cacheOnDisc(true).displayer(new FadeInBitmapDisplayer(200)).build();
    }

    @Override
    public void afterViews() {
        initActionBarLeft(getResources().getString(R.string.app_title));
        // Set by the main screen when it sends the user back here; it selects the branch that
        // fills in the exit username and password instead of logging in.
        boolean isFromMainActivity = getIntent().getBooleanExtra("key_is_from_main", false);
        isNewVersion = isNewVersion();
        ShortCutUtils.checkShortCut(this, isNewVersion);
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the same extra again, as onCreate does, so msg_extras reflects this activity's
            // intent when LoginTask finishes.
            msg_extras = intent.getStringExtra("msg_extras");
        }


        setListenerAndFocus();
        mDeleteUserLayout.setOnClickListener(this);
        mLoadUserLayout.setOnClickListener(this);
        mDeletePwdLayout.setOnClickListener(this);

        mFindSecret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mFindSecret.setOnClickListener(this);
        mSwitchApi.setOnClickListener(this);

        // Handed-in credentials are tried first. If that started a task, the saved-account paths
        // are skipped so only one login runs. If validation or the network check stopped it,
        // loginTask is still null and the code below continues.
        checkThirdAppLogin();
        if (loginTask != null) {
            return;
        }

        // The branches run in this order. With the auto-login flag and a saved name and password,
        // the account is submitted. Otherwise, coming from the main screen only fills the exit
        // values. Otherwise a saved name and password are filled and submitted. Failing all of
        // those, the last-used values are only filled in.
        boolean autoLogin = SystemParamsUtils.getAutoLogin(this);
        if (autoLogin && application.getCurrentUser() != null && application.getCurrentUser().getLoginInfo() != null && (!TextUtils.isEmpty(application.getCurrentUser().getLoginInfo().getUserName())) && (!TextUtils.isEmpty(application.getCurrentUser().getLoginInfo().getPwd()))) {
            mUsernameEdt.setText(application.getCurrentUser().getLoginInfo().getUserName());
            mPasswordEdt.setText(application.getCurrentUser().getLoginInfo().getPwd());
            executeLogin(application.getCurrentUser().getLoginInfo().getUserName(), application.getCurrentUser().getLoginInfo().getPwd());
        } else {
            if (isFromMainActivity) {
                mUsernameEdt.setText(mExitUserName);
                mUsernameEdt.setSelection(mExitUserName.length());
                mPasswordEdt.setText(mExituserPwd);
            } else if (application.getCurrentUser() != null && application.getCurrentUser().getLoginInfo() != null) {
                if ((!TextUtils.isEmpty(application.getCurrentUser().getLoginInfo().getUserName())) && (!TextUtils.isEmpty(application.getCurrentUser().getLoginInfo().getPwd()))) {
                    mUsernameEdt.setText(application.getCurrentUser().getLoginInfo().getUserName());
                    mPasswordEdt.setText(application.getCurrentUser().getLoginInfo().getPwd());
                    executeLogin(application.getCurrentUser().getLoginInfo().getUserName(), application.getCurrentUser().getLoginInfo().getPwd());
                }
                //没有已保存的登录信息时,显示上次使用的账号密码
            } else {
                // The "share_last_user" preferences are written by LoginTask after a successful
                // parent login.
                SpUtil spUtil = new SpUtil(this, "share_last_user");
                String lastUserName = spUtil.getValue("share_last_user_name", "");
                String lastUserPwd = spUtil.getValue("share_last_user_pwd", "");
                mUsernameEdt.setText(lastUserName);
                mPasswordEdt.setText(lastUserPwd);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        //异步加载数据库中存储的登录账户信息列表
        GetLoginUserInfo task = new GetLoginUserInfo();
        task.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a running login when the screen leaves the foreground. Unlike onDestroy and
        // cancelLogin, it leaves mIsLoginTaskCancle unchanged.
        if (loginTask != null)
            loginTask.cancel(true);
    }

    /**
     * 网页展示时按下返回键返回登录界面,否则退出
     */
    @Override
    public void onBackPressed() {
        // While the service page from a -6 login result is shown, Back restores the form;
        // otherwise the application's login account is re-initialised before the screen closes.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        } else {
            application.initLoginAccount();
            finish();
            super.onBackPressed();
        }
    }

    /**
     * 取消网络登录
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before cancelling, so onSuccess returns early even if the task still
        // delivers a result. Clearing loginTask drops the reference to the finished task.
        CustomProgressDialog.stopProgressDialog();
        mIsLoginTaskCancle = true;
        if (loginTask != null) {
            loginTask.cancel(true);
            loginTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_delete_username_layout:
                // Clearing the username also clears the password, so no password is left paired
                // with a different account.
                mUsernameEdt.setText("");
                mPasswordEdt.setText("");
                break;
            case R.id.login_laod_users_layout:
                // The popup fills both edit fields from the chosen saved account; a null or empty
                // list shows a toast instead.
                if (mLoginUserInfoDataList != null && mLoginUserInfoDataList.size() != 0) {
                    LoginInfoListWindowTool dw = new LoginInfoListWindowTool(mUserNameLayout, this, mLoginUserInfoDataList, mUsernameEdt, mPasswordEdt, options);
                    dw.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login_style));
                    dw.showLoginUserInfoListMenu(mUserNameLayout);
                } else {
                    ToastFactory.showToast(this, "暂没有记录!");
                }
                break;
            case R.id.login_delete_pwd_layout:
                mPasswordEdt.setText("");
                break;
            case R.id.login:
                // Both values are trimmed before submission, so input that is only spaces counts
                // as empty in executeLogin.
                String username = mUsernameEdt.getText().toString().trim();
                String password = mPasswordEdt.getText().toString().trim();
                executeLogin(username, password);
                break;
            case R.id.login_find_secret:
                Intent intent = new Intent();
                intent.setClass(this, FindSecretActivity_.class);
                startActivity(intent);
                break;
            case R.id.switch_api:
                // 2秒内连续点击多次后弹出切换服务器对话框
                if (System.currentTimeMillis() - mLastSwitchClickTime > 2000) {
                    mClickSwitchCount = 1;
                    mLastSwitchClickTime = System.currentTimeMillis();
                } else {
                    if (mClickSwitchCount >= 6) {
                        mClickSwitchCount = 0;
                        mLastSwitchClickTime = 0;
                        switchApiDialog();
                    } else {
                        mClickSwitchCount++;
                        mLastSwitchClickTime = System.currentTimeMillis();
                    }

                }
                break;
        }
    }

    /**
     * 取消登录请求,防止请求完成后跳转页面
     */
    @Override
    public void cancelLogin() {
        try {
            // Registered as the progress dialog's dismiss listener in onPreExecute. Setting the
            // flag makes a result that arrives after dismissal do nothing, so no screen is opened.
            mIsLoginTaskCancle = true;
            if (loginTask != null) {
                loginTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置输入监听和焦点事件
     */
    private void setListenerAndFocus() {
        // Each watcher is given the other field and the login button, so the button is tied to
        // both fields.
        mUsernameEdt.addTextChangedListener(new LoginTextWatcher(mPasswordEdt, mLoginBtn));
        mPasswordEdt.addTextChangedListener(new LoginTextWatcher(mUsernameEdt, mLoginBtn));

        mUsernameEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear icons show only while their field has focus, so a click on a hidden
                // icon cannot happen.
                if (hasFocus) {
                    mDeleteUserLayout.setVisibility(View.VISIBLE);
                } else {
                    mDeleteUserLayout.setVisibility(View.GONE);
                }
            }
        });

        mPasswordEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mDeletePwdLayout.setVisibility(View.VISIBLE);
                } else {
                    mDeletePwdLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 使用其他应用传入的账号自动登录
     */
    private void checkThirdAppLogin() {
        // Submits when either value is present; executeLogin rejects the missing one with a toast,
        // so a half-filled handoff only shows a message.
        if (!TextUtils.isEmpty(mUserName) || !TextUtils.isEmpty(mPwd)) {
            mUsernameEdt.setText(mUserName);
            mPasswordEdt.setText(mPwd);
            executeLogin(mUserName, mPwd);
        }
    }

    private boolean isNewVersion() {
        boolean isRemoveShortCut = false;
        String currentVersionName = "1.0.0.1";

        try {
            PackageInfo pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionName = pkg.versionName;
        } catch (PackageManager.NameNotFoundException exp) {
            exp.printStackTrace();
        }
        String shareVersion = SystemParamsUtils.getVersionShare(this);
        // For example, an empty stored version gives true without comparing; otherwise
        // AppUpdate.isNewer decides.
        if (shareVersion.isEmpty() || AppUpdate.isNewer(currentVersionName, shareVersion)) {
            isRemoveShortCut = true;
        }
        if (isRemoveShortCut) {
            SystemParamsUtils.setAutoLogin(this, true);
        }
        return isRemoveShortCut;
    }

    private void initActionBarLeft(String title) {
        if (application.getCurrentUser() != null && application.getCurrentUser().getLoginInfo() != null) {
            // Only the text before the first '|' becomes the title, so "A|B" shows "A". Without
            // login info, the default title is shown with an empty logo URL.
            String mobileTitle = application.getCurrentUser().getLoginInfo().getMobileTitle();
            if (!TextUtils.isEmpty(mobileTitle)) {
                setHomeLeft(mobileTitle.split("\\|")[0], application.getCurrentUser().getLoginInfo().getMobileLogo());
            } else {
                setHomeLeft(title, application.getCurrentUser().getLoginInfo().getMobileLogo());
            }
        } else {
            setHomeLeft(title, "");
        }
    }

    private void setHomeLeft(String title, String url) {
        // The action's performAction is empty, so tapping the title does nothing; url is passed
        // along as the logo.
        getMyActionBar().setHomeLeftAction(new ActionBar.IntentAction(this, title) {
            @Override
            public void performAction(View view) {

            }
        }, url);
    }

    /**
     * 执行登录
     *
     * @param username
     * @param pass
     */
    private void executeLogin(String username, String pass) {
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空~", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pass)) {
            Toast.makeText(this, "密码不能为空~", Toast.LENGTH_SHORT).show();
            return;
        }
        // With no network only a toast is shown and loginTask is left as it was.
        if (NetworkUtil.getNetworkType(this) == NetworkUtil.NONE) {
            ToastUtil.showMessage(this, R.string.network_err);
        } else {
            // The flag is reset before each new task so an earlier cancel does not suppress this
            // result.
            mIsLoginTaskCancle = false;
            loginTask = new LoginTask(username, pass);
            loginTask.execute();
        }
    }

    private void switchApiDialog() {
        SwitchApiDialog dialog = new SwitchApiDialog(LoginActivity.this);
        dialog.showSwitchApiDialog();
    }

    /**
     * 异步获取数据库存储的登录账户信息
     */
    private class GetLoginUserInfo extends SafeAsyncTask<ArrayList<DBInfo>> {

        @Override
        public ArrayList<DBInfo> call() throws Exception {
            // Runs the database read; onSuccess then swaps the result into mLoginUserInfoDataList,
            // which the username popup reads.
            return getLoginDBInfoList();
        }

        @Override
        protected void onSuccess(ArrayList<DBInfo> loginUserInfoList) throws Exception {
            super.onSuccess(loginUserInfoList);
            mLoginUserInfoDataList = loginUserInfoList;
        }
    }

    /**
     * 从数据库读取已保存的登录账户信息
     */
    private synchronized ArrayList<DBInfo> getLoginDBInfoList() {
        // Returns null, not an empty list, when the cursor is null or has no rows; both callers
        // handle that. It is synchronized on the activity, so overlapping onResume loads run one
        // at a time.
        ArrayList<DBInfo> loginDBInfoList = new ArrayList<DBInfo>();
        DBHelper dbHelper = DBHelper.getInstance(this);
        Cursor loginCursor = dbHelper.query("login_user");
        if (loginCursor == null || loginCursor.getCount() == 0) {
            if (loginCursor != null) {
                loginCursor.close();
            }
            return null;
        }
        while (loginCursor.moveToNext()) {
            int id = loginCursor.getInt(loginCursor.getColumnIndex("id"));
            // Only "userName" uses getColumnIndexOrThrow, so a missing column fails here; the
            // other columns use getColumnIndex. The last two DBInfo values are always null.
            String userName = loginCursor.getString(loginCursor.getColumnIndexOrThrow("userName"));
            String pwd = loginCursor.getString(loginCursor.getColumnIndex("pwd"));
            String url = loginCursor.getString(loginCursor.getColumnIndex("url"));
            DBInfo loginDbInfo = new DBInfo(id, userName, pwd, url, null, null);
            loginDBInfoList.add(loginDbInfo);
        }
        if (loginCursor != null) {
            loginCursor.close();
        }
        return loginDBInfoList;
    }

    /**
     * 异步登陆
     * 登陆完成后,判断登陆结果和角色,家长角色保存账号信息并进入对应界面
     */
    private class LoginTask extends SafeAsyncTask<User> {
        /**
         * These credentials are both sent to the server and, after a parent login, saved as the
         * account and the last-used values.
         */
        private String username;
        private String pass;

        protected LoginTask(String username, String pass) {
            this.username = username;
            this.pass = pass;
        }

        @Override
        protected void onPreExecute() throws Exception {
            super.onPreExecute();
            // The activity is registered as the dialog's dismiss listener, so dismissing the
            // dialog calls cancelLogin.
            CustomProgressDialog.startProgressDialog(LoginActivity.this, "登录中...");
            CustomProgressDialog.setDialogTouchMis();
            CustomProgressDialog.setDismissListener(LoginActivity.this);
        }

        @Override
        public User call() throws Exception {
            User user;
            // && binds tighter than ||, so handedIn is true when the credentials match the
            // intent's values or the saved account. Direct login also needs the marker password.
            // For example, an intent token validated for user X sets mPwd to the marker and
            // mUserName to X, so submitting X with the marker calls
            // create_direct_login_by_user(X).
            User.LoginInfo saved = application.getCurrentUser().getLoginInfo();
            boolean handedIn = username.equals(mUserName) && pass.equals(mPwd)
                    || saved != null && username.equals(saved.getUserName()) && pass.equals(saved.getPwd());
            if (pass != null && pass.equals("!@#$%^&*") && handedIn) {
                user = WebServerAsync.create_direct_login_by_user(username, LoginActivity.this);
            } else {
                // All other credentials go through the service's normal username and password
                // login.
                user = serviceProvider.getMyService(application).login(username, pass);
            }
            return user;

        }

        @Override
        protected void onException(Exception e) throws RuntimeException {
            super.onException(e);
        }

        @Override
        protected void onSuccess(User user) throws Exception {
            super.onSuccess(user);
            // Checked first so a cancelled or destroyed screen shows no toast and starts no
            // activity.
            if (mIsLoginTaskCancle) {
                return;
            } else if (user == null) {
                Toast.makeText(LoginActivity.this, "登陆异常~", Toast.LENGTH_SHORT).show();
            } else if (user.ErrorCode != 0) {
                // Error -6 combined with the marker in mPwd (the intent value, not pass) hides the
                // form and loads URL_NotOPenService in the WebView; onBackPressed restores the
                // form.
                if (user.ErrorCode == -6 && "!@#$%^&*".equals(mPwd)) {
                    webView.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setUseWideViewPort(true);
                    webSettings.setLoadWithOverviewMode(true);
                    webSettings.setJavaScriptEnabled(true);
                    webView.loadUrl(ServerContents.URL_NotOPenService);
                    webView.setWebViewClient(new SampleWebViewClient());
                } else {
                    // An empty or null server message is replaced with a generic one, so the toast
                    // is never blank.
                    if ((user.ErrorInfo == null) || (user.ErrorInfo.equals(""))) {
                        user.ErrorInfo = "登陆错误~";
                    }
                    Toast.makeText(LoginActivity.this, user.ErrorInfo, Toast.LENGTH_SHORT).show();
                }
            } else if ("agent".equals(user.getLoginInfo().getJob())) {
                Toast.makeText(LoginActivity.this, "不支持代理角色~", Toast.LENGTH_SHORT).show();
            } else if ("parents".equals(user.getLoginInfo().getJob())) {
                // The current login info is cleared before the new user is saved with the
                // credentials that were actually typed. The last-used preferences are updated and
                // the auto-login flag is turned off.
                application.getCurrentUser().setLoginInfo(null);
                user.getLoginInfo().setUserName(username);
                user.getLoginInfo().setPwd(pass);
                application.saveLoginAccount(user);
                SpUtil spUtil = new SpUtil(LoginActivity.this, "share_last_user");
                spUtil.setValue("share_last_user_name", username);
                spUtil.setValue("share_last_user_pwd", pass);
                SystemParamsUtils.setAutoLogin(LoginActivity.this, false);

                // Stores the account with its logo, which getLoginDBInfoList later reads back for
                // the username popup.
                SaveLoginUsrInfo saveLoginUsrInfo = new SaveLoginUsrInfo(LoginActivity.this, username, pass, user.getLoginInfo().getLogo());
                saveLoginUsrInfo.execute();

                Toast.makeText(LoginActivity.this, "登录成功~", Toast.LENGTH_SHORT).show();
                // Message types 1 to 5 each open a specific screen and return early. Null extras
                // or any other type falls through to the default main-screen path below.
                if (msg_extras != null && msg_extras.trim().length() > 0) {
                    NewMsgData data = JsonUtils.parseNewMsgExtras(msg_extras);
                    NewMsgData.Extras msgExtras = data.getExtras();
                    if (msgExtras != null) {
                        int type = msgExtras.getType();

                        if (type == 1) {

                            Intent i = new Intent(getBaseContext(), MainActivity_.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            LoginActivity.this.startActivity(i);
                            LoginActivity.this.finish();
                            return;
                        } else if (type == 2) {

                            Intent it = new Intent(getBaseContext(), NoticeFragmentActivity.class);
                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("from_msg", true);
                            LoginActivity.this.startActivity(it);
                            LoginActivity.this.finish();
                            return;
                        } else if (type == 3) {
                            Intent it = new Intent(getBaseContext(), SendMessageFragmentActivity_.class);
                            MessageData messageData = new MessageData();
                            String receiverId = msgExtras.getPersonids();
                            messageData.setReceiverID(receiverId);

                            String sendid = msgExtras.getSendid() + "";
                            messageData.setSendID(sendid);

                            // The parent id is the two strings joined together; for example,
                            // sendid 12 and receiver ids "34" give "1234".
                            String parentId = sendid + receiverId;
                            messageData.setParentId(parentId);

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", messageData);
                            bundle.putBoolean("Is_Get_Message", true);
                            it.putExtras(bundle);

                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            it.putExtra("from_msg", true);
                            LoginActivity.this.startActivity(it);
                            LoginActivity.this.finish();
                            return;
                        } else if (type == 4) {
                            Intent i = new Intent(getBaseContext(), MainActivity_.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            LoginActivity.this.startActivity(i);
                            LoginActivity.this.finish();
                            return;
                        } else if (type == 5) {
                            Intent i = new Intent(getBaseContext(), GardenShareFragmentActivity_.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("from_msg", true);
                            LoginActivity.this.startActivity(i);
                            LoginActivity.this.finish();
                            return;
                        }
                    }
                }
                // In the default path the main screen is not started here. getProvinceId starts it
                // after its request ends, whether the request succeeds or fails.
                Intent i = new Intent(getBaseContext(), MainActivity_.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getProvinceId(i);
            } else if ("member".equals(user.getLoginInfo().getJob()) || "teacherleader".equals(user.getLoginInfo().getJob()) || "kindergarten".equals(user.getLoginInfo().getJob()) || "healthcare".equals(user.getLoginInfo().getJob())) {
                Toast.makeText(LoginActivity.this, "请下载园区端app~", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(LoginActivity.this, "不支持该角色登录~", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onFinally() throws RuntimeException {
            // Closes the dialog and re-enables the login button once the task ends.
            CustomProgressDialog.stopProgressDialog();
            mLoginBtn.setEnabled(true);
        }
    }

    public void getProvinceId(final Intent intent) {
        // POSTs the garden id to GetProvinceByGid. If reading the id throws, the request is sent
        // without it.
        final String path = Constants.Http.URL_BASE + "GetProvinceByGid";
        HttpUtils httpUtils = new HttpUtils();

        RequestParams params = new RequestParams();
        try {
            params.addBodyParameter("gid", application.getCurrentUser().getLoginInfo().getGardenID());
        } catch (Exception e) {

        }
        httpUtils.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request still opens the target screen, leaving the province id
                // unchanged.
                startActivity(intent);
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // An empty body skips parsing. Otherwise the province id comes from the response's
                // commonreturn intvalue before the screen opens.
                if (!TextUtils.isEmpty(responseInfo.result)) {
                    ProvinceBean provinceBean = new Gson().fromJson(responseInfo.result, ProvinceBean.class);
                    application.setProvinceId(provinceBean.getCommonreturn().getIntvalue());
                }
                startActivity(intent);
                finish();
            }

        });
    }
}
