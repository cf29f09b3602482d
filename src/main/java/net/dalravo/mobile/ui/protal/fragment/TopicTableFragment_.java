/*
 * Adds dependency wiring and view binding to TopicTableFragment across the fragment lifecycle.
 * onCreate first sets application, jacksons and serviceProvider from the host activity.
 * onCreateView keeps either the superclass's view or an inflated teacher_look layout in
 * contentView_. onViewCreated then binds every widget field by id against that view and tells both
 * helpers the view is ready. Binding depends on this order: until contentView_ is stored, every
 * lookup yields null.
 */
package net.dalravo.mobile.ui.protal.fragment;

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
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

public final class TopicTableFragment_
    extends TopicTableFragment
{

    /**
     * Root view from onCreateView; findViewById searches only inside it, so it must be set before
     * any widget is bound.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        jacksons = Jacksons_.getInstance_(getActivity());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs before super.onCreate so that the superclass's onCreate already sees
        // application, jacksons and serviceProvider set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds each widget field by id. An id missing from the layout leaves its field null, but a
     * view of another type makes its cast throw ClassCastException. After the fields, Jacksons_
     * and MyServiceProvider_ are told the content view now exists.
     */
    private void afterSetContentView_() {
        mMassessmentContentListview = ((MyListView) findViewById(R.id.assessment_content_listview));
        mMassessmentContentLayout = ((LinearLayout) findViewById(R.id.assessment_content_layout));
        mVoiceImageview = ((ImageView) findViewById(R.id.voice_imagview));
        mRecordLayout = ((LinearLayout) findViewById(R.id.record_layout));
        mRecordTime = ((TextView) findViewById(R.id.record_info_time_text));
        mStudentSelectTipText = ((TextView) findViewById(R.id.send_name_tipc_text));
        mRecordTipLayout = ((LinearLayout) findViewById(R.id.record_tip_layout));
        mAideoAnimaImage = ((ImageView) findViewById(R.id.aideo_ani_image));
        mRecordTimeText = ((TextView) findViewById(R.id.record_time_text));
        mDesCount = ((TextView) findViewById(R.id.des_count));
        mSendStudentListview = ((MyListView) findViewById(R.id.send_student_listview));
        root = findViewById(R.id.root);
        mDesEdit = ((EditText) findViewById(R.id.des_edittext));
        mRecordTimeLayout = ((LinearLayout) findViewById(R.id.record_time_layout));
        mRightView = findViewById(R.id.record_time_rigth_view);
        mGridView = ((MyGridView) findViewById(R.id.teacher_look_gridview));
        mRecordTipText = ((TextView) findViewById(R.id.record_tip_text));
        mDeleteRecordImage = ((ImageView) findViewById(R.id.record_info_delete_iamge));
        mLeftView = findViewById(R.id.record_time_left_view);
        mRecordInfoLayout = ((LinearLayout) findViewById(R.id.record_info_layout));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        mRecordImageview = ((ImageView) findViewById(R.id.record_press_imageview));
        mStudentNameText = ((TextView) findViewById(R.id.send_name_text));
        mPictureLayout = ((LinearLayout) findViewById(R.id.add_picture_layout));
        mPlayAideoLayout = ((LinearLayout) findViewById(R.id.playe_aideo_layout));
        mVoiceLayout = ((LinearLayout) findViewById(R.id.voice_layout));
        mAddPictureTipText = ((TextView) findViewById(R.id.add_picture_tip));
        mDesLayout = ((LinearLayout) findViewById(R.id.des_layout));
        mSendToStuLayout = ((LinearLayout) findViewById(R.id.send_to_stu));
        ((Jacksons_) jacksons).afterSetContentView_();
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the superclass is kept. Only a null result falls back to inflating
        // teacher_look, with attachToRoot false because the fragment framework attaches the
        // returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.teacher_look, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super.onViewCreated, by which time onCreateView has stored contentView_, so
        // the lookups below can find their widgets.
        afterSetContentView_();
    }

    /**
     * Looks only inside contentView_. Before onCreateView has stored a view it returns null
     * instead of throwing.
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

    /**
     * Each builder owns one Bundle that build attaches as the fragment's arguments. No method here
     * adds entries, so built fragments receive an empty arguments bundle.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * Returns the subclass under the base type, so callers get the lifecycle wiring above.
         * Calling build twice on one builder gives both fragments the same Bundle instance.
         */
        public TopicTableFragment build() {
            TopicTableFragment_ fragment_ = new TopicTableFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
