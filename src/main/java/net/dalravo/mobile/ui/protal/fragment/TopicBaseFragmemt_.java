/*
 * Subclass of TopicBaseFragmemt that supplies three dependencies and binds the widgets of the
 * teacher_look layout. In onCreate it sets application, serviceProvider and jacksons before the
 * parent runs. onCreateView stores the parent's view, or inflates teacher_look if that view is
 * null. onViewCreated then resolves each widget field from the stored view and tells
 * serviceProvider and jacksons, in that order, that the views are ready. builder() returns
 * instances carrying an empty argument Bundle.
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

public final class TopicBaseFragmemt_
    extends TopicBaseFragmemt
{


    private View contentView_;

    /**
     * All three dependencies are set before super.onCreate so the parent can use them;
     * getActivity() must already return the host activity.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
            serviceProvider = MyServiceProvider_.getInstance_(getActivity());
        // Later cast to Jacksons_ at the end of binding, so it must keep that type.
        jacksons = Jacksons_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Fields are resolved through the local findViewById, which searches only the view stored
        // in onCreateView. An id missing from teacher_look leaves its field null, and an id naming
        // another widget type throws ClassCastException.
        mLeftView = ((View) findViewById(R.id.record_time_left_view));
        mDesEdit = ((EditText) findViewById(R.id.des_edittext));
        mVoiceLayout = ((LinearLayout) findViewById(R.id.voice_layout));
        mRecordTipLayout = ((LinearLayout) findViewById(R.id.record_tip_layout));
        mSendStudentListview = ((MyListView) findViewById(R.id.send_student_listview));
        mPictureLayout = ((LinearLayout) findViewById(R.id.add_picture_layout));
        mRecordLayout = ((LinearLayout) findViewById(R.id.record_layout));
        mDesCount = ((TextView) findViewById(R.id.des_count));
        mRightView = ((View) findViewById(R.id.record_time_rigth_view));
        mRecordInfoLayout = ((LinearLayout) findViewById(R.id.record_info_layout));
        mAddPictureTipText = ((TextView) findViewById(R.id.add_picture_tip));
        mDeleteRecordImage = ((ImageView) findViewById(R.id.record_info_delete_iamge));
        mRecordTipText = ((TextView) findViewById(R.id.record_tip_text));
        mRecordImageview = ((ImageView) findViewById(R.id.record_press_imageview));
        mDesLayout = ((LinearLayout) findViewById(R.id.des_layout));
        mRecordTimeLayout = ((LinearLayout) findViewById(R.id.record_time_layout));
        mSendToStuLayout = ((LinearLayout) findViewById(R.id.send_to_stu));
        mGridView = ((MyGridView) findViewById(R.id.teacher_look_gridview));
        mRecordTimeText = ((TextView) findViewById(R.id.record_time_text));
        mAideoAnimaImage = ((ImageView) findViewById(R.id.aideo_ani_image));
        mPlayAideoLayout = ((LinearLayout) findViewById(R.id.playe_aideo_layout));
        mRecordTime = ((TextView) findViewById(R.id.record_info_time_text));
        mVoiceImageview = ((ImageView) findViewById(R.id.voice_imagview));
        mStudentSelectTipText = ((TextView) findViewById(R.id.send_name_tipc_text));
        mStudentNameText = ((TextView) findViewById(R.id.send_name_text));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        root = ((View) findViewById(R.id.root));
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
        ((Jacksons_)jacksons).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view wins; teacher_look is inflated only when the parent returns null, with
        // attachToRoot false so the view is not added to container here.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.teacher_look, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens after super.onViewCreated, so the parent's onViewCreated runs before any
        // widget field is set.
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored a root view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static TopicBaseFragmemt_ .FragmentBuilder_ builder() {
        return new TopicBaseFragmemt_ .FragmentBuilder_();
    }

    /**
     * Holds the Bundle that becomes the fragment's arguments; with no setters, that Bundle stays
     * empty.
     */
    public static class FragmentBuilder_ {

        private Bundle args_;

        private FragmentBuilder_() {
            args_ = new Bundle();
        }

        /**
         * Creates the subclass rather than TopicBaseFragmemt itself, so the injection and binding
         * above take effect.
         */
        public TopicBaseFragmemt build() {
            TopicBaseFragmemt_ fragment_ = new TopicBaseFragmemt_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
