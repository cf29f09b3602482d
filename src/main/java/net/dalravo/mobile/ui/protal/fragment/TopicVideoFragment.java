/*
 * Edits a video topic: the user picks a video, and this fragment resolves the video to a file path
 * and saves a JPEG cover for it. Upload then queues the video with the inherited text, voice note
 * and student list on the application's upload list, and leaves for the upload list screen.
 * onActivityResult fills videoPath and thumbPath. The play click and Upload both read videoPath,
 * so they depend on a pick having happened first. Request code 10004 ties the pick intent to its
 * result.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.io.File;
import java.io.FileOutputStream;

import net.dalravo.mobile.uploadvideo.UploadVideoListActivity_;
import net.dalravo.mobile.uploadvideo.UploadVideoListData;
import net.dalravo.mobile.uploadvideo.UploadVideoListFragment;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * The editor of video topics: a video with its text, voice note and students. Upload queues it on
 * the upload list and shows that list.
 */
@EFragment(R.layout.teacher_look)
public class TopicVideoFragment extends TopicBaseFragmemt {

	@ViewById(R.id.add_video_layout)
	protected LinearLayout mAddVideoLayout;
	@ViewById(R.id.video_info_layout)
	protected LinearLayout mVideoInfoLayout;
	@ViewById(R.id.wonderful_video_layout)
	protected LinearLayout mWonderfulVideoLayout;
	@ViewById(R.id.play_video_layout)
	protected RelativeLayout mPlayVideoLayout;
	@ViewById(R.id.video_icon)
	protected ImageView mVideoIcon;
	@ViewById(R.id.video_des)
	protected TextView mVideoDes;

	/**
	 * Absolute file path of the picked video; null until a pick succeeds, which is what Upload
	 * checks.
	 */
	private String videoPath;
	/**
	 * Path of the cover JPEG in the cache dir, or null when no thumbnail could be made or written.
	 */
	private String thumbPath;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The wonderful-video section is always shown on this kind of topic; the video info block
		// stays hidden until a video is picked.
		mWonderfulVideoLayout.setVisibility(View.VISIBLE);
		mAddVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker is started on the host activity with 10004, the code onActivityResult
				// checks for.
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("video/*"), 10004);
			}
		});
		mPlayVideoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the picked file with the system viewer, declaring it as MP4 whatever its
				// real type.
				startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(videoPath)), "video/mp4"));
			}
		});
	}

	/** The video picked (10004): its file, and a cover taken from it. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request, a cancel, or a result without a URI leaves the previous pick
		// untouched.
		if (requestCode != 10004 || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Uri uri = data.getData();
		videoPath = uri.getPath();
		if (!"file".equals(uri.getScheme())) {
			// Asks the content provider for the DATA column, which holds the file path, so later
			// File and thumbnail calls get a real path.
			Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst()) {
				videoPath = cursor.getString(0);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		// Cleared first so a failed thumbnail never leaves the previous video's cover attached to
		// this one.
		thumbPath = null;
		Bitmap thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
		if (thumb != null) {
			// The millisecond timestamp gives each cover its own name, e.g. thumb_1000.jpg, so
			// picks do not overwrite each other.
			File file = new File(activity.getCacheDir(), "thumb_" + System.currentTimeMillis() + ".jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				thumb.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				// Set only after compress and close both succeed; the icon below is shown from the
				// bitmap even when writing failed.
				thumbPath = file.getPath();
			} catch (Exception e) {
			}
			mVideoIcon.setImageBitmap(thumb);
		}
		mVideoDes.setText(new File(videoPath).getName());
		mVideoInfoLayout.setVisibility(View.VISIBLE);
	}

	public void Upload() {
		if (videoPath == null) {
			ToastUtil.showMessage(getActivity(), "请选择视频");
			return;
		}
		if (!hasStudents()) {
			return;
		}
		// The in-memory list is filled through UploadVideoListFragment.load only when it is empty,
		// before the new entry is added.
		if (application.getUploadList().isEmpty()) {
			UploadVideoListFragment.load(application);
		}
		// The first value is a key of topic, topic ID and time, e.g. topic 7 at millis 1000 gives
		// "topic/7/1000". File names come from the video and cover paths. The voice length is
		// passed only when a voice note exists.
		application.getUploadList().add(new UploadVideoListData.VideoUploadData(new UploadVideoListData.VideoUploadJsonData(
				"topic/" + topicInfo.getTopicID() + "/" + System.currentTimeMillis(), mDesEdit.getText().toString(),
				videoPath, new File(videoPath).getName(), null, thumbPath, thumbPath == null ? null
						: new File(thumbPath).getName(), null, 0, 104, null, mStudentIdList, topicInfo.getTopicID(),
				voicePath, voicePath == null ? null : String.valueOf(voiceTime))));
		// Saved right after adding, before this screen finishes, so the queued entry is not only
		// in memory.
		application.saveUploadList();
		activity.startActivity(new Intent(activity, UploadVideoListActivity_.class));
		// RESULT_OK tells the caller a topic was queued before this activity closes.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
