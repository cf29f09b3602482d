/*
 * Prepares LookClassNotifyFragment: it sets both application fields and the service provider, and
 * binds the root view and loading bar after the view is created.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class LookClassNotifyFragment_
    extends LookClassNotifyFragment
{


    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // LookClassNotifyFragment's own application field and BaseFragment's are separate fields,
        // so both are set.
        application = ((MyApplication) getActivity().getApplication());
        ((BaseFragment) this).application = ((MyApplication) getActivity().getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binding runs from onViewCreated, then the service provider completes its setup.
     */
    private void afterSetContentView_() {
        root = ((View) findViewById(R.id.root));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Unlike the other fragments here, nothing is inflated as a fallback, so the parent must
        // supply the view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored the view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
