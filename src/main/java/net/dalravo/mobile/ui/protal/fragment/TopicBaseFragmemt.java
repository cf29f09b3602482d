package net.dalravo.mobile.ui.protal.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

/**
 * Base of the topic content editors: text with its counter, voice, pictures and the students it
 * is sent to.
 */
@EFragment
public class TopicBaseFragmemt extends Fragment {

	@App
	protected MyApplication application;
	@Bean
	protected MyServiceProvider serviceProvider;
	@Bean
	protected Jacksons jacksons;

	@ViewById(R.id.root)
	protected View root;
	@ViewById(R.id.pb_loading)
	protected ProgressBar progressBar;
	@ViewById(R.id.des_layout)
	protected LinearLayout mDesLayout;
	@ViewById(R.id.des_edittext)
	protected EditText mDesEdit;
	@ViewById(R.id.des_count)
	protected TextView mDesCount;
	@ViewById(R.id.voice_layout)
	protected LinearLayout mVoiceLayout;
	@ViewById(R.id.voice_imagview)
	protected ImageView mVoiceImageview;
	@ViewById(R.id.record_layout)
	protected LinearLayout mRecordLayout;
	@ViewById(R.id.record_tip_layout)
	protected LinearLayout mRecordTipLayout;
	@ViewById(R.id.record_tip_text)
	protected TextView mRecordTipText;
	@ViewById(R.id.record_press_imageview)
	protected ImageView mRecordImageview;
	@ViewById(R.id.record_time_layout)
	protected LinearLayout mRecordTimeLayout;
	@ViewById(R.id.record_time_text)
	protected TextView mRecordTimeText;
	@ViewById(R.id.record_time_left_view)
	protected View mLeftView;
	@ViewById(R.id.record_time_rigth_view)
	protected View mRightView;
	@ViewById(R.id.record_info_layout)
	protected LinearLayout mRecordInfoLayout;
	@ViewById(R.id.record_info_time_text)
	protected TextView mRecordTime;
	@ViewById(R.id.record_info_delete_iamge)
	protected ImageView mDeleteRecordImage;
	@ViewById(R.id.playe_aideo_layout)
	protected LinearLayout mPlayAideoLayout;
	@ViewById(R.id.aideo_ani_image)
	protected ImageView mAideoAnimaImage;
	@ViewById(R.id.add_picture_layout)
	protected LinearLayout mPictureLayout;
	@ViewById(R.id.add_picture_tip)
	protected TextView mAddPictureTipText;
	@ViewById(R.id.teacher_look_gridview)
	protected MyGridView mGridView;
	@ViewById(R.id.send_to_stu)
	protected LinearLayout mSendToStuLayout;
	@ViewById(R.id.send_name_tipc_text)
	protected TextView mStudentSelectTipText;
	@ViewById(R.id.send_name_text)
	protected TextView mStudentNameText;
	@ViewById(R.id.send_student_listview)
	protected MyListView mSendStudentListview;
}
