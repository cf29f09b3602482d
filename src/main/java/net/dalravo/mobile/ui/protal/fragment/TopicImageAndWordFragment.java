/*
 * Uploads the edited topic in a chain of steps that all report back through one Handler. Upload
 * checks students and content, then puts the voice file in the bucket if there is one. The voice
 * result starts the picture upload, the picture result triggers the save through WebServer, and
 * the save's reply ends the chain in done. paths, bucket and voiceUrl carry state from one step to
 * the next, and mIsUploadIng blocks a second Upload until done clears it.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.googlecode.androidannotations.annotations.EFragment;

import java.util.ArrayList;

import net.dalravo.mobile.album.AlbumItemInfo;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.task.UploadImgToAliService;
import net.dalravo.mobile.ui.bean.ImgInfo;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * The editor of text, voice and picture topics. Upload puts the voice note and the pictures into
 * the bucket, then saves the content for the chosen students and closes the editor.
 */
@EFragment(R.layout.teacher_look)
public class TopicImageAndWordFragment extends TopicBaseFragmemt {

	private OSSBucket bucket;
	private ArrayList<String> paths;
	private String voiceUrl;

	/** 1003/1005 the voice note sent or not, 1004 the pictures sent, then the save's reply. */
	private final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1003:
				voiceUrl = (String) msg.obj;
				uploadPictures();
				break;
			case 1004:
				ArrayList<ImgInfo> images = (ArrayList<ImgInfo>) msg.obj;
				// Fewer images back than paths sent counts as failure, so the content is never
				// saved with pictures missing.
				if (images.size() < paths.size()) {
					done(false);
				} else {
					save(images);
				}
				break;
			case 1005:
			case NetworkResult.FAIL:
			case NetworkResult.ERROR:
				done(false);
				break;
			case NetworkResult.OK:
				done(true);
				break;
			default:
				break;
			}
		}
	};

	public void Upload() {
		// A running upload or no chosen students stops here; hasStudents shows its own message.
		if (mIsUploadIng || !hasStudents()) {
			return;
		}
		paths = new ArrayList<String>();
		for (AlbumItemInfo picture : pictures) {
			if (picture != null) {
				paths.add(picture.getPath());
			}
		}
		// Blank text, no pictures and no voice leave nothing to send.
		if (mDesEdit.getText().toString().trim().length() == 0 && paths.isEmpty() && voicePath == null) {
			ToastUtil.showMessage(activity, "请填写内容");
			return;
		}
		mIsUploadIng = true;
		showDialog();
		OSSClient.setApplicationContext(activity.getApplicationContext());
		bucket = new OSSBucket("cloud-files");
		bucket.setBucketACL(AccessControlList.PUBLIC_READ);
		// Without a voice note the chain starts at the pictures, and voiceUrl stays null.
		if (voicePath == null) {
			uploadPictures();
			return;
		}
		// Garden 5 and user 9 give the key Topic/5/9/ followed by the time in milliseconds and
		// .amr.
		final OSSFile file = new OSSFile(bucket, folder() + System.currentTimeMillis() + ".amr");
		file.setUploadFilePath(voicePath, "audio/amr");
		file.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				// Posted through the handler so the next step runs on its thread and not on the
				// upload callback's.
				handler.obtainMessage(1003, file.getResourceURL()).sendToTarget();
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				handler.sendEmptyMessage(1005);
			}
		});
	}

	private String folder() {
		User.LoginInfo login = application.getCurrentUser().getLoginInfo();
		return "Topic/" + login.getGardenID() + "/" + login.getUserid() + "/";
	}

	private void uploadPictures() {
		User.LoginInfo login = application.getCurrentUser().getLoginInfo();
		new UploadImgToAliService(activity, 0, bucket, login.getGardenID(), "Topic", String.valueOf(login.getUserid()),
				handler, paths).uploadPicture(0);
	}

	private void save(ArrayList<ImgInfo> images) {
		try {
			// The voice length is sent only when there is a voice file, else an empty string; the
			// images go as one JSON string.
			WebServer.AddTopicContent(application.getToken(), topicInfo.getTopicID(), mStudentIdList, mDesEdit.getText()
					.toString(), jacksons.readAsString(images), voiceUrl, voicePath == null ? "" : String.valueOf(voiceTime),
					handler);
		} catch (Jacksons.JsonException e) {
			// A JSON failure ends the upload the same way a network failure does.
			done(false);
		}
	}

	private void done(boolean saved) {
		// Cleared first so that after a failure Upload can run again; only success closes the
		// editor with RESULT_OK.
		mIsUploadIng = false;
		CustomProgressDialog.stopProgressDialog();
		ToastUtil.showMessage(activity, saved ? "上传成功" : "上传失败");
		if (saved) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		}
	}
}
