/*
 * Subclass of TopicEditFragment that fills in its injected fields and its view fields. onCreate
 * sets the application, the service provider and the Jacksons instance before the base onCreate
 * runs. onCreateView keeps the base class's view or, if that is null, inflates table_edit.
 * onViewCreated then looks up each view field in that content view. builder() creates instances
 * with an arguments bundle.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

public final class TopicEditFragment_
    extends TopicEditFragment
{

    /**
     * Root view returned by onCreateView; findViewById searches only inside it.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the base class already has these fields when its onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        // The cast requires the host application to be a MyApplication.
        application = ((MyApplication) getActivity().getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
        jacksons = Jacksons_.getInstance_(getActivity());
    }

    /**
     * Each lookup searches contentView_; a field stays null if the layout lacks that id. After the
     * lookups, both beans are told that the content view exists.
     */
    private void afterSetContentView_() {
        mViewEvaluateValue = findViewById(R.id.view_evaluate_value);
        mTopicKindText = ((TextView)findViewById(R.id.topic_kind_text));
        mPictureLimitText = ((TextView)findViewById(R.id.picture_limit_text));
        mTopicTimeText = ((TextView)findViewById(R.id.topic_time_text));
        mEvaluateNumLimitText = ((TextView)findViewById(R.id.evaluate_number_limit_text));
        mEvaluateLayout = ((LinearLayout) findViewById(R.id.evaluate_project_layout));
        mValueListview = ((MyListView) findViewById(R.id.send_student_listview));
        mAddEvaluateProgect = ((EditText) findViewById(R.id.evaluate_project_add_edit));
        mTopicKindLayout = ((LinearLayout) findViewById(R.id.topic_kind_layout));
        mEvaluateValueLayout = ((LinearLayout) findViewById(R.id.evaluate_value_layout));
        mGiveToLayout = ((LinearLayout) findViewById(R.id.give_to_layout));
        mTopicTimeLayout = ((LinearLayout) findViewById(R.id.topic_time_layout));
        mFitGradeText = ((TextView)findViewById(R.id.fit_grade_text));
        mEvaluateValueText = ((TextView)findViewById(R.id.evaluate_value_text));
        mTextLimitLayout = ((LinearLayout) findViewById(R.id.text_limit_layout));
        mEvaluateNumLimitLayout = ((LinearLayout) findViewById(R.id.evaluate_number_limit_layout));
        mTopicNameText = ((EditText) findViewById(R.id.topic_name_edittext));
        mViewEvaluateNumberLimit = findViewById(R.id.view_evaluate_number_limit);
        mFitGradeLayout = ((LinearLayout) findViewById(R.id.fit_grade_layout));
        mAddEvaluatePrjectImage = ((ImageView) findViewById(R.id.evaluate_project_add_image));
        mViewEvaluateProgect = findViewById(R.id.view_evaluate_project);
        mViewPictureLimit = findViewById(R.id.view_picture_limit);
        mGiveToText = ((TextView)findViewById(R.id.give_to_text));
        mPictureLimitLayout = ((LinearLayout) findViewById(R.id.picture_limit_layout));
        mTextLimitText = ((TextView)findViewById(R.id.text_limit_text));
        mTopicDesText = ((EditText) findViewById(R.id.topic_des_edittext));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        root = findViewById(R.id.root);
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
        ((Jacksons_) jacksons).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the base class is used as it is; otherwise the layout is inflated
        // without attaching it, because the framework attaches the returned view to container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.table_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the view fields are still null while the base onViewCreated
        // executes.
        afterSetContentView_();
    }

    /**
     * Returns null before onCreateView has set contentView_, or when no view has that id.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public static class FragmentBuilder_ {

        /**
         * Starts empty and is passed unchanged to every fragment this builder builds.
         */
        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Every fragment from one builder gets the same args_ Bundle instance.
         */
        public TopicEditFragment build() {
            TopicEditFragment_ fragment_ = new TopicEditFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
