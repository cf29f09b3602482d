/*
 * onCreate fills the application and the service provider before the superclass's onCreate.
 * onCreateView keeps the superclass's view, or inflates the profile layout itself. onViewCreated
 * binds the profile views from that layout, lets the service provider finish its setup and then
 * calls init, so init runs only once every field is bound and the provider is ready. findViewById
 * searches only the kept view and returns null before it exists.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class MyProfileFragment_
    extends MyProfileFragment
{


    private View contentView_;

    /**
     * MyProfileFragment's own application field hides BaseFragment's, so both are set.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        ((BaseFragment) this).application = application;
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * The loading indicator is bound to both progressBar (BaseFragment) and mProgressBar.
     */
    private void afterSetContentView_() {
        avatar = ((ImageView) findViewById(R.id.avatar));
        contactLy = ((LinearLayout) findViewById(R.id.contact_ly));
        myContactLy = ((LinearLayout) findViewById(R.id.mycontact));
        myContactText = ((TextView) findViewById(R.id.mycontact_text));
        myContactTx = ((TextView) findViewById(R.id.mycontactTx));
        myContextLayout = ((LinearLayout) findViewById(R.id.mycontactTx_layout));
        mProgressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        // The same ProgressBar is in both fields, so showing or hiding it through either acts on
        // one view.
        progressBar = mProgressBar;
        mNoContentRefreshLayout = ((LinearLayout) findViewById(R.id.mycontact_nocontent_linela));
        mNoContentRefrshImgeview = ((ImageView) findViewById(R.id.mycontact_refresh_imageview));
        mRoot = ((ScrollView) findViewById(R.id.root));
        // root is BaseFragment's field; it gets the same ScrollView as mRoot, so code using either
        // reaches one view.
        root = mRoot;
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
        // Last, after the provider's own setup, so init sees every bound field.
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.my_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
