/*
 * Subclass of SelectSutdentFragment that fills in its dependencies and widget fields around the
 * fragment lifecycle. onCreate sets application and serviceProvider first, then lets the parent
 * run. onCreateView keeps the root view, inflating select_student when the parent returns null.
 * onViewCreated then looks up each widget field from that root and notifies the service provider.
 * Instances come from builder(), which attaches an empty argument Bundle.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

public final class SelectSutdentFragment_
    extends SelectSutdentFragment
{


    private View contentView_;

    /**
     * Runs before super.onCreate, so the parent's onCreate already sees application and
     * serviceProvider set; getActivity() must be non-null here, which means the fragment is
     * already attached.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
            serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Each lookup goes through the local findViewById, so it depends on contentView_ having
        // been stored by onCreateView; an id missing from the layout leaves its field null.
        mFinishListView = ((MyListView) findViewById(R.id.finish_student_listview));
        mFinishAllImage = ((ImageView) findViewById(R.id.finish_all_image));
        // mRoot and root both read R.id.root, so they refer to the same view.
        mRoot = ((LinearLayout) findViewById(R.id.root));
        mLoadLayout = ((LinearLayout) findViewById(R.id.load_linela));
        mSelectStudentLayout = ((LinearLayout) findViewById(R.id.select_student_root_layout));
        mFinishLayout = ((LinearLayout) findViewById(R.id.finish_layout));
        mUnFinishAllImage = ((ImageView) findViewById(R.id.unfinish_all_image));
        mUnFinishLayout = ((LinearLayout) findViewById(R.id.unfinish_layout));
        mUnFinishListView = ((MyListView) findViewById(R.id.unfinish_student_listview));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        root = ((View) findViewById(R.id.root));
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view; only a null result falls back to
        // inflating select_student, which is not attached to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.select_student, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound after super.onViewCreated returns, so the parent's onViewCreated still
        // sees them unassigned.
        afterSetContentView_();
    }

    /**
     * Searches only inside the view kept from onCreateView and returns null before that view
     * exists.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static SelectSutdentFragment_ .FragmentBuilder_ builder() {
        return new SelectSutdentFragment_ .FragmentBuilder_();
    }

    /**
     * The builder has no setters, so build() always attaches an empty Bundle as the fragment's
     * arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Returns the wiring subclass typed as the parent, so callers get the lifecycle steps
         * above.
         */
        public SelectSutdentFragment build() {
            SelectSutdentFragment_ fragment_ = new SelectSutdentFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
