/*
 * Subclass of TopicImageAndWordFragment that injects application, jacksons and serviceProvider
 * during onCreate and binds the widgets of the teacher_look layout once the view exists.
 * onCreateView keeps the parent's view and inflates teacher_look only when the parent returns
 * null. onViewCreated then resolves each widget field from that stored view through the local
 * findViewById. Finally it tells jacksons and then serviceProvider that the views are ready.
 * builder() creates instances carrying an empty argument Bundle.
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

public final class TopicImageAndWordFragment_
    extends TopicImageAndWordFragment
{


    private View contentView_;

    /**
     * Assigned before super.onCreate so the parent's onCreate can use these values; requires an
     * attached activity so getActivity() is non-null.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
            // Later cast to Jacksons_ and MyServiceProvider_ at the end of binding, so both must
            // keep those types.
            jacksons = Jacksons_.getInstance_(getActivity());
            serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        // Every lookup depends on contentView_ from onCreateView. A missing id gives a null field,
        // and an id that belongs to a different widget type makes the cast throw
        // ClassCastException.
        mRecordLayout = ((LinearLayout) findViewById(R.id.record_layout));
        mPlayAideoLayout = ((LinearLayout) findViewById(R.id.playe_aideo_layout));
        mVoiceLayout = ((LinearLayout) findViewById(R.id.voice_layout));
        mRecordTimeText = ((TextView) findViewById(R.id.record_time_text));
        mSendToStuLayout = ((LinearLayout) findViewById(R.id.send_to_stu));
        mStudentNameText = ((TextView) findViewById(R.id.send_name_text));
        mDesEdit = ((EditText) findViewById(R.id.des_edittext));
        mRecordImageview = ((ImageView) findViewById(R.id.record_press_imageview));
        mDesCount = ((TextView) findViewById(R.id.des_count));
        mRightView = ((View) findViewById(R.id.record_time_rigth_view));
        mRecordTimeLayout = ((LinearLayout) findViewById(R.id.record_time_layout));
        mGridView = ((MyGridView) findViewById(R.id.teacher_look_gridview));
        mAideoAnimaImage = ((ImageView) findViewById(R.id.aideo_ani_image));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        mDesLayout = ((LinearLayout) findViewById(R.id.des_layout));
        root = ((View) findViewById(R.id.root));
        mDeleteRecordImage = ((ImageView) findViewById(R.id.record_info_delete_iamge));
        mLeftView = ((View) findViewById(R.id.record_time_left_view));
        mRecordTime = ((TextView) findViewById(R.id.record_info_time_text));
        mAddPictureTipText = ((TextView) findViewById(R.id.add_picture_tip));
        mRecordInfoLayout = ((LinearLayout) findViewById(R.id.record_info_layout));
        mSendStudentListview = ((MyListView) findViewById(R.id.send_student_listview));
        mVoiceImageview = ((ImageView) findViewById(R.id.voice_imagview));
        mRecordTipText = ((TextView) findViewById(R.id.record_tip_text));
        mRecordTipLayout = ((LinearLayout) findViewById(R.id.record_tip_layout));
        mPictureLayout = ((LinearLayout) findViewById(R.id.add_picture_layout));
        mStudentSelectTipText = ((TextView) findViewById(R.id.send_name_tipc_text));
        ((Jacksons_)jacksons).afterSetContentView_();
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view takes priority; the fallback inflation is not attached to container,
        // which is left for the fragment framework to add.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.teacher_look, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the parent's onViewCreated sees every widget field
        // still unassigned.
        afterSetContentView_();
    }

    /**
     * Returns null until onCreateView has stored a root view, and searches only inside that view.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    public static TopicImageAndWordFragment_ .FragmentBuilder_ builder() {
        return new TopicImageAndWordFragment_ .FragmentBuilder_();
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
         * Returns the injecting subclass typed as TopicImageAndWordFragment, so callers get the
         * wiring above without knowing the subclass.
         */
        public TopicImageAndWordFragment build() {
            TopicImageAndWordFragment_ fragment_ = new TopicImageAndWordFragment_();
            fragment_.setArguments(args_);
            return fragment_;
        }

    }

}
