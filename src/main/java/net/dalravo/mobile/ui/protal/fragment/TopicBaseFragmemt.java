/*
 * Shared editor for topic content. onActivityCreated reads the topic and limits from the
 * arguments, caps and counts the text, wires press-and-hold voice recording, sets up the picture
 * grid for picture topics, and either lets the user choose students or fixes the topic's own
 * student. Pictures, the voice file and its length, and the chosen student ids are kept in fields
 * that subclasses read when they upload, with mIsUploadIng marking an upload in progress. Picture
 * and student choices come back through onActivityResult, and hasStudents is the check a subclass
 * makes before sending.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.adapter.SendStudentBaseAdapter;
import net.dalravo.mobile.adapter.UploadPicForTopicAdapter;
import net.dalravo.mobile.album.AlbumItemInfo;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.SendStudentInfoData;
import net.dalravo.mobile.ui.protal.SelectSutdentActivity_;
import net.dalravo.mobile.ui.protal.view.TopicInfoBaseLayout;
import net.dalravo.mobile.utils.CameraUtil;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.DeleteCallBack;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

/**
 * Base of the topic content editors: text with its counter, voice, pictures and the students it
 * is sent to. The editor's arguments: the topic (key_data_Serializable), the picture limit
 * (key_upload_limit) and key_select_student_type, "Batch" to choose the students, else the topic's
 * own student.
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

	/** The students the content goes to: their ids, comma separated. */
	public String mStudentIdList;
	protected TopicInfo topicInfo;
	protected int uploadLimit;
	/**
	 * Pictures shown by the grid; a null entry may stand at the end as a placeholder, which
	 * pictureTip leaves out of the count and addPictures moves to the end.
	 */
	protected final ArrayList<AlbumItemInfo> pictures = new ArrayList<AlbumItemInfo>();
	/**
	 * Path of the recorded voice file in the cache directory, null when there is no recording.
	 */
	protected String voicePath;
	/**
	 * Length of the last recording in whole seconds, meaningful only while voicePath is set.
	 */
	protected int voiceTime;
	protected boolean mIsUploadIng;
	protected Activity activity;
	/**
	 * Set only between a successful start and the next stop, so stopRecord can tell whether
	 * anything is recording.
	 */
	private MediaRecorder recorder;
	private long recordStart;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A subclass whose layout lacks the text box skips all setup, leaving the other fields
		// unset.
		if (mDesEdit == null) {
			// not an editor's layout
			return;
		}
		activity = getActivity();
		topicInfo = (TopicInfo) getArguments().getSerializable("key_data_Serializable");
		uploadLimit = getArguments().getInt("key_upload_limit");
		// A limit of 0 or less from the topic falls back to 200 characters; the same max caps the
		// input and labels the counter.
		final int max = topicInfo.getLIMITX() > 0 ? topicInfo.getLIMITX() : 200;
		mDesEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
		mDesCount.setText("输入字数: 0/" + max);
		mDesEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The length is read after every change, so pasting 5 characters into 10 shows 15
				// over the max.
				mDesCount.setText("输入字数: " + s.length() + "/" + max);
			}
		});
		mRecordImageview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					startRecord();
				} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					stopRecord();
				}
				// Returning true claims the gesture, so the view keeps receiving the release that
				// ends the recording.
				return true;
			}
		});
		mPlayAideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopicInfoBaseLayout.play(voicePath);
			}
		});
		mDeleteRecordImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback is stopped before the file it plays is deleted.
				TopicInfoBaseLayout.stop();
				new File(voicePath).delete();
				voicePath = null;
				mRecordInfoLayout.setVisibility(View.GONE);
			}
		});
		TopicInfo.TopicInfoType type = TopicInfo.TopicInfoType.StringToEnum(topicInfo.getTopicType());
		// Only picture topics get a picture grid; a single-image topic is held to one picture
		// whatever limit the arguments gave.
		if (type == TopicInfo.TopicInfoType.Image || type == TopicInfo.TopicInfoType.MultImage) {
			if (type == TopicInfo.TopicInfoType.Image) {
				uploadLimit = 1;
			}
			mPictureLayout.setVisibility(View.VISIBLE);
			// Starting with only the placeholder, the grid opens with one slot and the tip reads
			// zero pictures.
			pictures.add(null);
			UploadPicForTopicAdapter adapter = new UploadPicForTopicAdapter(activity, pictures,
					getResources().getDisplayMetrics().widthPixels - Utils.Dp2Px(activity, 22), uploadLimit);
			adapter.setDeleteCallBack(new DeleteCallBack() {
				@Override
				public void onDelete() {
					pictureTip();
				}
			});
			mGridView.setAdapter(adapter);
			pictureTip();
		}
		// "Batch" lets the user pick students on another screen; any other value sends to the
		// topic's own student with no choice.
		if ("Batch".equals(getArguments().getString("key_select_student_type"))) {
			mSendToStuLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, SelectSutdentActivity_.class);
					intent.putExtra("key_topic_id", topicInfo.getTopicID());
					intent.putExtra("key_student_ids", mStudentIdList);
					// Started through the host activity with request code 10003, which
					// onActivityResult matches; the current ids go along so those students start
					// ticked.
					activity.startActivityForResult(intent, 10003);
				}
			});
		} else {
			mStudentIdList = topicInfo.getStudentID();
			mStudentSelectTipText.setText(topicInfo.getStudentName());
		}
	}

	private void pictureTip() {
		// The placeholder is not a picture: [a, b, null] counts 2.
		int count = pictures.size() - (pictures.contains(null) ? 1 : 0);
		mAddPictureTipText.setText("已添加" + count + "张图片，最多" + uploadLimit + "张");
	}

	private void addPictures(List<String> paths) {
		// Drops the placeholder so new pictures are appended after the existing ones and not after
		// the slot.
		pictures.remove(null);
		for (String path : paths) {
			AlbumItemInfo item = new AlbumItemInfo();
			item.setPath(path);
			pictures.add(item);
		}
		// The slot comes back only while there is room: with a limit of 3, [a, null] plus two new
		// pictures gives [a, b, c] and no slot.
		if (pictures.size() < uploadLimit) {
			pictures.add(null);
		}
		((UploadPicForTopicAdapter) mGridView.getAdapter()).notifyDataSetChanged();
		pictureTip();
	}

	private void startRecord() {
		// Any playback is stopped first so it does not run while recording.
		TopicInfoBaseLayout.stop();
		// A new time-stamped file for each press, so a new recording never overwrites an earlier
		// file.
		voicePath = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getPath();
		recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, format, encoder, output file, prepare, then
			// start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(voicePath);
			recorder.prepare();
			recorder.start();
			recordStart = System.currentTimeMillis();
			mRecordTipText.setText("松开手指，结束录音");
			mRecordTipLayout.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			// A failure leaves no recorder and no path, so the release that follows does nothing
			// in stopRecord.
			recorder.release();
			recorder = null;
			voicePath = null;
			ToastUtil.showMessage(activity, "无法录音");
		}
	}

	private void stopRecord() {
		// The release after a failed start ends here with nothing to stop.
		if (recorder == null) {
			return;
		}
		try {
			// stop throws when nothing valid was recorded, as after a very short press; the
			// exception is swallowed so the recorder is still released.
			recorder.stop();
		} catch (RuntimeException e) {
		}
		recorder.release();
		recorder = null;
		mRecordTipLayout.setVisibility(View.GONE);
		// Whole seconds, rounded down: a 1999 ms press gives 1, and a 900 ms press gives 0 and is
		// thrown away below.
		voiceTime = (int) ((System.currentTimeMillis() - recordStart) / 1000);
		if (voiceTime < 1) {
			new File(voicePath).delete();
			voicePath = null;
			mRecordInfoLayout.setVisibility(View.GONE);
			ToastUtil.showMessage(activity, "录音时间太短");
			return;
		}
		// Shows the length followed by a double quote, as in 12".
		mRecordTime.setText(voiceTime + "\"");
		mRecordInfoLayout.setVisibility(View.VISIBLE);
	}

	/** Camera (10001) and album (10002) pictures, and the students chosen (10003). */
	@Override
	@SuppressWarnings("unchecked")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == 10001) {
			// The camera result is wrapped as a one-picture list, so both picture sources go
			// through addPictures.
			addPictures(Collections.singletonList(CameraUtil.getResultPhotoPath(activity, data, Utils.Camera_Footprint)));
		} else if (requestCode == 10002 && data != null) {
			addPictures(data.getStringArrayListExtra("upload_photos_url_list"));
		} else if (requestCode == 10003) {
			// The ids and rows are those that finishSelectStudent of the selection screen puts in
			// its result.
			mStudentIdList = data.getStringExtra("key_student_ids");
			ArrayList<SendStudentInfoData.SendStudentInfo> students = (ArrayList<SendStudentInfoData.SendStudentInfo>) data
					.getSerializableExtra("key_student_list");
			// The label shows how many were chosen, and the list below shows their rows.
			mStudentSelectTipText.setText("已选择" + students.size() + "名学生");
			mSendStudentListview.setAdapter(new SendStudentBaseAdapter(activity, topicInfo.getTopicType(), uploadLimit, students));
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean ismIsUploadIng() {
		return mIsUploadIng;
	}

	/** The upload's progress dialog. */
	public void showDialog() {
		CustomProgressDialog.startProgressDialog(activity, "正在上传...");
	}

	/** Whether the content can go: it has its students. */
	protected boolean hasStudents() {
		// Filled here as well, because this can run before onActivityCreated set it or after that
		// method returned early.
		if (activity == null) {
			activity = getActivity();
		}
		// Null and empty both mean no students; the fixed-student path gives null when the topic
		// carries no student id.
		if (mStudentIdList == null || mStudentIdList.length() == 0) {
			ToastUtil.showMessage(activity, "请选择学生");
			return false;
		}
		return true;
	}
}
