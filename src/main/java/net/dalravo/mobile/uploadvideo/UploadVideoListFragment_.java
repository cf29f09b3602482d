/*
 * Subclass that injects dependencies and view references into UploadVideoListFragment. onCreate
 * calls init_ before super.onCreate so application, jacksons and serviceProvider are set before
 * base code runs. onCreateView keeps the base class's view or inflates upload_list. onViewCreated
 * then runs afterSetContentView_, which fills each widget field from that view and calls
 * afterSetContentView_ on jacksons and serviceProvider. builder() returns a FragmentBuilder_ whose
 * build() makes an instance carrying its argument bundle.
 */
package net.dalravo.mobile.uploadvideo;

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

public final class UploadVideoListFragment_ extends UploadVideoListFragment {

	private View contentView_;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Lookups go through the local findViewById, so any id missing from the inflated layout leaves
	 * its field null.
	 */
	private void afterSetContentView_() {
		mRecordInfoLayout = ((LinearLayout) findViewById(R.id.record_info_layout));
		mDesLayout = ((LinearLayout) findViewById(R.id.des_layout));
		mPictureLayout = ((LinearLayout) findViewById(R.id.add_picture_layout));
		root = findViewById(R.id.root);
		mVoiceImageview = ((ImageView) findViewById(R.id.voice_imagview));
		mSendStudentListview = ((MyListView) findViewById(R.id.send_student_listview));
		mRecordLayout = ((LinearLayout) findViewById(R.id.record_layout));
		mRecordTimeText = ((TextView) findViewById(R.id.record_time_text));
		progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
		mRecordTipLayout = ((LinearLayout) findViewById(R.id.record_tip_layout));
		mRecordTime = ((TextView) findViewById(R.id.record_info_time_text));
		mRecordImageview = ((ImageView) findViewById(R.id.record_press_imageview));
		mSendToStuLayout = ((LinearLayout) findViewById(R.id.send_to_stu));
		mRecordTipText = ((TextView) findViewById(R.id.record_tip_text));
		mAddPictureTipText = ((TextView) findViewById(R.id.add_picture_tip));
		mStudentSelectTipText = ((TextView) findViewById(R.id.send_name_tipc_text));
		mStudentNameText = ((TextView) findViewById(R.id.send_name_text));
		mRecordTimeLayout = ((LinearLayout) findViewById(R.id.record_time_layout));
		mRightView = findViewById(R.id.record_time_rigth_view);
		mPlayAideoLayout = ((LinearLayout) findViewById(R.id.playe_aideo_layout));
		mDeleteRecordImage = ((ImageView) findViewById(R.id.record_info_delete_iamge));
		mAideoAnimaImage = ((ImageView) findViewById(R.id.aideo_ani_image));
		mGridView = ((MyGridView) findViewById(R.id.teacher_look_gridview));
		mDesCount = ((TextView) findViewById(R.id.des_count));
		mVoiceLayout = ((LinearLayout) findViewById(R.id.voice_layout));
		mDesEdit = ((EditText) findViewById(R.id.des_edittext));
		mLeftView = findViewById(R.id.record_time_left_view);
		((Jacksons_) jacksons).afterSetContentView_();
		((MyServiceProvider_) serviceProvider).afterSetContentView_();
	}

	private void init_(Bundle savedInstanceState) {
		// Needs an attached activity, which onCreate has; the two singletons are taken for that
		// activity's context.
		application = ((MyApplication) getActivity().getApplication());
		jacksons = Jacksons_.getInstance_(getActivity());
		serviceProvider = MyServiceProvider_.getInstance_(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view returned by the base class takes precedence; upload_list is inflated only when it
		// returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			contentView_ = inflater.inflate(R.layout.upload_list, container,
					false);
		}
		return contentView_;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		afterSetContentView_();
	}

	public View findViewById(int id) {
		// Returns null before onCreateView has stored the content view.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	/**
	 * The Fragment builder.
	 */
	public static class FragmentBuilder_ {

		private Bundle args_;

		/**
		 * Reachable only through builder(); the bundle starts empty.
		 */
		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		/**
		 * Every build creates a new fragment, but all of them receive the same args_ bundle
		 * object.
		 */
		public UploadVideoListFragment build() {
			UploadVideoListFragment_ fragment_ = new UploadVideoListFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

	public static UploadVideoListFragment_.FragmentBuilder_ builder() {
		return new UploadVideoListFragment_.FragmentBuilder_();
	}

}
