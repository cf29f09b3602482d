/*
 * Wires TeacherAttendFragment: application, BaseFragment's application and service provider are
 * set before onCreate. After the view is created, it binds the sticky-header list, empty-state
 * views, root and loading bar, then runs the provider's setup. The view comes from the parent, or
 * is inflated from garden_attend, the same layout the student attendance fragment uses. Any id
 * missing from that layout binds as null.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ios.sinian.AddressBook.StickyListHeadersListView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class TeacherAttendFragment_
    extends TeacherAttendFragment
{


    private View contentView_;

    /**
     * TeacherAttendFragment's own application field hides BaseFragment's, so both are set.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        ((BaseFragment) this).application = ((MyApplication) getActivity().getApplication());
        // The provider comes from MyServiceProvider_.getInstance_ for this activity rather than
        // being built here.
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so both application fields are set before any parent code
        // uses them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // R.id.root is bound twice: as the LinearLayout mRoot and as the inherited View root.
        mRoot = ((LinearLayout) findViewById(R.id.root));
        // The list must be a StickyListHeadersListView in the layout, or the cast fails.
        mListView = ((StickyListHeadersListView) findViewById(R.id.garden_attend_listview));
        mNoContentLinela = ((LinearLayout) findViewById(R.id.load_and_empty_linela));
        mNoContentRefreshImageview = ((ImageView) findViewById(R.id.pull_nocontent_refresh_imageview));
        mNoContentText = ((TextView) findViewById(R.id.garden_attend_nocontent));
        root = ((View) findViewById(R.id.root));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it supplies one; otherwise garden_attend is inflated.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.garden_attend, container, false);
        }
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
