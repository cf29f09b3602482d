/*
 * Adds dependency wiring and view binding to TopicVideoFragment across the fragment lifecycle.
 * onCreate first takes application, jacksons and serviceProvider from the host activity.
 * onCreateView stores the superclass's view or an inflated teacher_look layout in contentView_.
 * onViewCreated then binds the video widgets, along with the recording, picture, description and
 * recipient widgets, by id against that view, and notifies both helpers. The fields depend on this
 * order: before contentView_ is set, every lookup returns null.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

public final class TopicVideoFragment_
    extends TopicVideoFragment
{

    /**
     * Root view produced by onCreateView; findViewById searches within this view alone, so binding
     * has to wait until it is assigned.
     */
    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        jacksons = Jacksons_.getInstance_(getActivity());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ comes before super.onCreate so the superclass's onCreate can already use the three
        // collaborators.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds each widget field by id, mostly as LinearLayout, TextView or ImageView, with
     * play_video_layout as a RelativeLayout. A missing id leaves its field null, while a view of a
     * different class throws ClassCastException at its cast. Afterwards Jacksons_ and
     * MyServiceProvider_ are told the content view is in place.
     */
    private void afterSetContentView_() {
        mAddVideoLayout = ((LinearLayout) findViewById(R.id.add_video_layout));
        mVideoInfoLayout = ((LinearLayout) findViewById(R.id.video_info_layout));
        mWonderfulVideoLayout = ((LinearLayout) findViewById(R.id.wonderful_video_layout));
        mPlayVideoLayout = ((RelativeLayout) findViewById(R.id.play_video_layout));
        mVideoIcon = ((ImageView) findViewById(R.id.video_icon));
        mVideoDes = ((TextView) findViewById(R.id.video_des));
        mDeleteRecordImage = ((ImageView) findViewById(R.id.record_info_delete_iamge));
        mGridView = ((MyGridView) findViewById(R.id.teacher_look_gridview));
        root = findViewById(R.id.root);
        mStudentNameText = ((TextView) findViewById(R.id.send_name_text));
        mRecordTimeLayout = ((LinearLayout) findViewById(R.id.record_time_layout));
        mLeftView = findViewById(R.id.record_time_left_view);
        mRecordLayout = ((LinearLayout) findViewById(R.id.record_layout));
        mAideoAnimaImage = ((ImageView) findViewById(R.id.aideo_ani_image));
        mVoiceImageview = ((ImageView) findViewById(R.id.voice_imagview));
        mDesEdit = ((EditText) findViewById(R.id.des_edittext));
        mPlayAideoLayout = ((LinearLayout) findViewById(R.id.playe_aideo_layout));
        mRecordTipText = ((TextView) findViewById(R.id.record_tip_text));
        mRecordTime = ((TextView) findViewById(R.id.record_info_time_text));
        mSendStudentListview = ((MyListView) findViewById(R.id.send_student_listview));
        mAddPictureTipText = ((TextView) findViewById(R.id.add_picture_tip));
        mStudentSelectTipText = ((TextView) findViewById(R.id.send_name_tipc_text));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        mRecordImageview = ((ImageView) findViewById(R.id.record_press_imageview));
        mRightView = findViewById(R.id.record_time_rigth_view);
        mSendToStuLayout = ((LinearLayout) findViewById(R.id.send_to_stu));
        mRecordInfoLayout = ((LinearLayout) findViewById(R.id.record_info_layout));
        mRecordTipLayout = ((LinearLayout) findViewById(R.id.record_tip_layout));
        mVoiceLayout = ((LinearLayout) findViewById(R.id.voice_layout));
        mRecordTimeText = ((TextView) findViewById(R.id.record_time_text));
        mPictureLayout = ((LinearLayout) findViewById(R.id.add_picture_layout));
        mDesCount = ((TextView) findViewById(R.id.des_count));
        mDesLayout = ((LinearLayout) findViewById(R.id.des_layout));
        ((Jacksons_) jacksons).afterSetContentView_();
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass's view takes precedence. teacher_look is inflated only when that call
        // returns null, with attachToRoot false since the framework adds the returned view to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.teacher_look, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once super.onViewCreated has finished and contentView_ already holds the view from
        // onCreateView, so every lookup targets the inflated layout.
        afterSetContentView_();
    }

    /**
     * Searches contentView_ only, and returns null rather than failing when no view has been
     * created yet.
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
     * Holds a single Bundle that build sets as the new fragment's arguments. Nothing here puts
     * entries into it, so the fragment starts with empty arguments.
     */
    public static class FragmentBuilder_ {

        private Bundle args_ = new Bundle();

        private FragmentBuilder_() {
        }

        /**
         * The result is typed as TopicVideoFragment but is the wiring subclass. Repeated build
         * calls on one builder share one Bundle.
         */
        public TopicVideoFragment build() {
            TopicVideoFragment_ fragment_ = new TopicVideoFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
