/*
 * Uploads the pictures in paths strictly one at a time. uploadPicture(0) starts the chain, and
 * each success or failure calls done, which reports that result and then calls uploadPicture with
 * the next index. A failed picture does not stop the chain. The uploaded list is shared by every
 * step and gains one ImgInfo per successful upload.
 */
package net.dalravo.mobile.task;

import android.content.Context;
import android.os.Handler;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSFile;

import java.util.ArrayList;

import net.dalravo.mobile.ui.bean.ImgInfo;
import net.dalravo.mobile.utils.Util;

/**
 * Puts local pictures into a storage bucket one after the other, under
 * folder/gardenId/personId/. For picture i (arg1) the handler gets 1002 with the percentage sent,
 * then 1001 with whether it went up; after the last one 1004 with the pictures that went up, arg1
 * being the last index.
 */
public class UploadImgToAliService {

	private final OSSBucket bucket;
	private final String gardenId;
	private final String folder;
	private final String personId;
	private final Handler handler;
	private final ArrayList<String> paths;
	private final ArrayList<ImgInfo> uploaded = new ArrayList<ImgInfo>();

	public UploadImgToAliService(Context context, int type, OSSBucket bucket, String gardenId,
			String folder, String personId, Handler handler, ArrayList<String> paths) {
		this.bucket = bucket;
		this.gardenId = gardenId;
		this.folder = folder;
		this.personId = personId;
		this.handler = handler;
		this.paths = paths;
	}

	public void uploadPicture(final int index) {
		// Past the end of paths, e.g. index 3 for three pictures, the chain stops and reports 2;
		// with no pictures it reports -1 and an empty list.
		if (index >= paths.size()) {
			handler.obtainMessage(1004, index - 1, 0, uploaded).sendToTarget();
			return;
		}
		// The time in milliseconds and the index together keep keys apart, e.g.
		// a/3/7/<millis>_0.jpg for folder a, garden 3, person 7.
		final OSSFile file = new OSSFile(bucket, folder + "/" + gardenId + "/" + personId + "/"
				+ System.currentTimeMillis() + "_" + index + ".jpg");
		file.setUploadFilePath(paths.get(index), "image/jpeg");
		file.uploadInBackground(new SaveCallback() {
			@Override
			public void onSuccess(String objectKey) {
				uploaded.add(new ImgInfo(file.getResourceURL(), objectKey, Util.getFormatDate(Util.TIME_FORMAT)));
				done(index, true);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
				// Whole percent by integer division: 250 of 1000 bytes gives 25.
				handler.obtainMessage(1002, index, 0, byteCount * 100 / totalSize).sendToTarget();
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				done(index, false);
			}
		});
	}

	private void done(int index, boolean success) {
		handler.obtainMessage(1001, index, 0, success).sendToTarget();
		uploadPicture(index + 1);
	}
}
