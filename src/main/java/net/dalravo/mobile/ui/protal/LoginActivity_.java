/*
 * Prepares LoginActivity on both sides of its layout. Before super.onCreate it sets the
 * application fields and a MyServiceProvider_. Once login_activity is in place it binds every
 * input, clear and load control, layout and the WebView, and then finishes setting up the
 * provider. Only after that does afterViews run, so afterViews can rely on all of them.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseActivity;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class LoginActivity_
    extends LoginActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
    }

    /**
     * LoginActivity's own application field hides BaseActivity's, so both are set.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        ((BaseActivity) this).application = ((MyApplication) getApplication());
        // Each activity gets its own provider, built with this activity as its context.
        serviceProvider = MyServiceProvider_.getInstance_(this);
    }

    private void afterSetContentView_() {
        mUsernameEdt = ((EditText) findViewById(R.id.username));
        mPasswordEdt = ((EditText) findViewById(R.id.password));
        mLoginBtn = ((Button) findViewById(R.id.login));
        mFindSecret = ((TextView) findViewById(R.id.login_find_secret));
        mDeleteUserLayout = ((LinearLayout) findViewById(R.id.login_delete_username_layout));
        mDeleteUser = ((ImageView) findViewById(R.id.login_delete_username_text));
        mLoadUserLayout = ((LinearLayout) findViewById(R.id.login_laod_users_layout));
        mLoadUser = ((ImageView) findViewById(R.id.login_laod_users));
        mDeletePwdLayout = ((LinearLayout) findViewById(R.id.login_delete_pwd_layout));
        mDeletePwd = ((ImageView) findViewById(R.id.login_delete_pwd_text));
        webView = ((WebView) findViewById(R.id.webView1));
        loginLayout = ((LinearLayout) findViewById(R.id.loginLayout));
        mUserNameLayout = ((LinearLayout) findViewById(R.id.login_username_layout));
        mSwitchApi = ((TextView) findViewById(R.id.switch_api));
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Any later setContentView call, not only the one in onCreate, rebinds the views and runs
        // afterViews again.
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
