/*
 * Runs the upload queue kept in the application. One row at a time sends its local video, cover
 * and voice files to the bucket, then submits the row to the topic through
 * WebServer.AddTopicVideo. Taps from the list adapter arrive in handler and change a row's status,
 * and every change ends in next. next saves the list and starts the first queued row when none is
 * sending. Each running row owns an UploadVideo, whose reply handler takes the callbacks and first
 * checks that the row still points at it.
 */
package net.dalravo.mobile.uploadvideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ListView;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.googlecode.androidannotations.annotations.EFragment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.ui.protal.fragment.TopicBaseFragmemt;
import net.dalravo.mobile.utils.Utils;
import net.alrovio.dalravo.R;

/**
 * The queue of topic videos being uploaded.
 */
@EFragment(R.layout.upload_list)
public class UploadVideoListFragment extends TopicBaseFragmemt {

	private static final String[] CONTENT_TYPES = { "video/mp4", "image/jpeg", "audio/amr" };

	private OSSBucket bucket;
	private UploadListAdapter adapter;

	/**
	 * Taps from the rows: arg1 is the row. A tap whose row has changed status since is dropped.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ArrayList<UploadVideoListData.VideoUploadData> list = application.getUploadList();
			// The row may have been deleted since the tap, so a stale index is dropped before get.
			if (msg.arg1 >= list.size()) {
				return;
			}
			UploadVideoListData.VideoUploadData item = list.get(msg.arg1);
			int status = item.getStatus();
			// Only a sending row can pause: stop cancels its transfer and detaches its UploadVideo
			// so late replies are ignored, and next can then start a queued row.
			if (msg.what == 10002 && status == 101) {// 暂停
				stop(item);
				item.setStatus(105);
			} else if (msg.what == 10003 && (status == 102 || status == 105)) {// 开始或继续, 有上传中的则等待
				// Queued rather than started: next starts it only when no row is sending.
				item.setStatus(104);
			} else if (msg.what == 10005) {// 删除
				stop(item);
				list.remove(item);
			} else {
				return;
			}
			next();
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		application.setUploadVideoListActivity(getActivity());
		OSSClient.setApplicationContext(getActivity().getApplicationContext());
		bucket = new OSSBucket("cloud-files");
		bucket.setBucketACL(AccessControlList.PUBLIC_READ);
		// The list lives in the application and outlives this fragment, so the file is read only
		// while the list is still empty; reading it again would duplicate rows.
		if (application.getUploadList().isEmpty()) {
			load(application);
		}
		adapter = new UploadListAdapter(getActivity(), handler, application.getUploadList());
		((ListView) getView().findViewById(R.id.upload_listview)).setAdapter(adapter);
		// Must come after the adapter is set, since next ends by refreshing it.
		next();
	}

	@Override
	public void onDestroy() {
		// 保存时取消正在上传的
		application.saveUploadList();
		// Detaching every UploadVideo makes any reply still in flight return early instead of
		// touching the list after the fragment is gone.
		for (UploadVideoListData.VideoUploadData item : application.getUploadList()) {
			item.setUpload(null);
		}
		super.onDestroy();
	}

	/**
	 * Reads the list that MyApplication.saveUploadList wrote for this garden and user.
	 */
	public static void load(MyApplication application) {
		User.LoginInfo login = application.getCurrentUser().getLoginInfo();
		File file = new File(Utils.VideoListPath, "video_upload_list_" + login.getGardenID() + "_"
				+ login.getUserid());
		try {
			// A missing file has length 0 and opening it throws; that and any parse failure land
			// in the catch and leave the list as it was.
			byte[] bytes = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(bytes);
			in.close();
			UploadVideoListData saved = application.jacksons.getObjectFromString(new String(bytes),
					UploadVideoListData.class);
			for (UploadVideoListData.VideoUploadJsonData row : saved.getLists()) {
				application.getUploadList().add(new UploadVideoListData.VideoUploadData(row));
			}
		} catch (Exception e) {
			// 没有保存的列表
		}
	}

	private void stop(UploadVideoListData.VideoUploadData item) {
		// The task handler is null while the row is being submitted rather than sending a file, so
		// there is nothing to cancel; clearing upload still makes reply ignore the submit's
		// result.
		if (item.getUpload() != null && item.getUpload().getTaskHandler() != null) {
			item.getUpload().getTaskHandler().cancel();
		}
		item.setUpload(null);
	}

	/**
	 * While no row is uploading: saves the list and starts the first waiting row.
	 */
	private void next() {
		ArrayList<UploadVideoListData.VideoUploadData> list = application.getUploadList();
		int i = 0;
		while (i < list.size() && list.get(i).getStatus() != 101) {
			i++;
		}
		if (i == list.size()) {
			application.saveUploadList();
			// Example: statuses 103, 104, 105, 104 have no sending row, so the second row turns
			// 101 and starts; the last stays queued until that one finishes and reply calls next.
			for (UploadVideoListData.VideoUploadData item : list) {
				if (item.getStatus() == 104) {
					item.setStatus(101);
					item.setUpload(new UploadVideo(item));
					item.getUpload().send();
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * One row's upload: its video, cover and voice go to the bucket one by one, then the video is
	 * submitted to the topic. Its task handler is null while no file is being sent.
	 */
	public class UploadVideo implements SaveCallback {
		private TaskHandler taskHandler;
		private final UploadVideoListData.VideoUploadData item;
		private OSSFile file;
		private int index;

		/**
		 * Replies for this upload; they are dropped once the row is paused or deleted.
		 */
		private final Handler reply = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A message from an upload the row no longer points at, after a pause, delete,
				// finish or onDestroy, is dropped here.
				if (item.getUpload() != UploadVideo.this) {
					return;
				}
				switch (msg.what) {
				case 0:// 文件已上传
					setUrl(index, file.getResourceURL());
					send();
					break;
				case 1:
					// Treats arg1 as the bytes of the current file sent so far. Example: with a
					// 800-byte video, a 100-byte cover and a 100-byte voice file, the video done
					// and 50 cover bytes sent, (800 + 50) * 100 / 1000 = 85.
					item.setProgress((int) ((sent() + msg.arg1) * 100 / (size(0) + size(1) + size(2))));
					adapter.notifyDataSetChanged();
					break;
				default:
					// Any other what is a result: NetworkResult.FAIL from onFailure or the
					// submit's reply; only NetworkResult.OK marks the row sent, and anything else
					// leaves it startable at 102.
					item.setStatus(msg.what == NetworkResult.OK ? 103 : 102);
					item.setUpload(null);
					next();
				}
			}
		};

		UploadVideo(UploadVideoListData.VideoUploadData item) {
			this.item = item;
		}

		public TaskHandler getTaskHandler() {
			return taskHandler;
		}

		private String path(int i) {
			return i == 0 ? item.getVideoPath() : i == 1 ? item.getThumbPath() : item.getAideoPath();
		}

		private String url(int i) {
			return i == 0 ? item.getVideoUrl() : i == 1 ? item.getThumbUrl() : item.getAideoUrl();
		}

		private void setUrl(int i, String url) {
			if (i == 0) {
				item.setVideoUrl(url);
			} else if (i == 1) {
				item.setThumbUrl(url);
			} else {
				item.setAideoUrl(url);
			}
		}

		private long size(int i) {
			return TextUtils.isEmpty(path(i)) ? 0 : new File(path(i)).length();
		}

		private long sent() {
			long sent = 0;
			for (int i = 0; i < 3; i++) {
				// Only files with a URL count as sent, so a file paused midway adds nothing here
				// and is sent again on restart.
				sent += TextUtils.isEmpty(url(i)) ? 0 : size(i);
			}
			return sent;
		}

		/**
		 * Sends the first file that has a path and no URL yet; once all are sent, submits the video.
		 */
		void send() {
			// Cleared first so that, once all files are up, stop finds no transfer to cancel
			// during the submit.
			taskHandler = null;
			for (index = 0; index < 3; index++) {
				if (!TextUtils.isEmpty(path(index)) && TextUtils.isEmpty(url(index))) {
					file = new OSSFile(bucket, item.getObjectKey() + "/" + new File(path(index)).getName());
					file.setUploadFilePath(path(index), CONTENT_TYPES[index]);
					taskHandler = file.uploadInBackground(this);
					return;
				}
			}
			WebServer.AddTopicVideo(application.getToken(), item.getTopicID(), item.getIdlist(),
					item.getVideoContent(), item.getVideoUrl(), item.getThumbUrl(),
					item.getAideoUrl(), item.getTime(), reply);
		}

		@Override
		public void onSuccess(String objectKey) {
			// The OSS callbacks only post to reply, so changes to the row and the adapter happen
			// on reply's thread.
			reply.sendEmptyMessage(0);
		}

		@Override
		public void onProgress(String objectKey, int byteCount, int totalSize) {
			reply.obtainMessage(1, byteCount, totalSize).sendToTarget();
		}

		@Override
		public void onFailure(String objectKey, OSSException ossException) {
			reply.sendEmptyMessage(NetworkResult.FAIL);
		}
	}
}
