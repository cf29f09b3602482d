/*
 * Runs getClassVideoList off the main thread with the three string params, then calls the activity
 * back on the main thread with the days or with a failure.
 */
package net.dalravo.mobile.album;

import android.os.AsyncTask;

import java.util.ArrayList;

import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.utils.LogHelper;

/**
 * Fetches one page of the class's videos (class id, page number, page size) and hands the days to
 * the screen, or tells it the request failed.
 */
public class VideoGetListTask extends AsyncTask<String, Void, ArrayList<VideoListData>> {

	private final VideoListActivity activity;

	public VideoGetListTask(VideoListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ArrayList<VideoListData> doInBackground(String... params) {
		try {
			return new MyServiceProvider().getMyService(activity.application)
					.getClassVideoList(params[0], params[1], params[2]);
		} catch (Exception e) {
			LogHelper.e("VideoGetListTask", "Exception:" + e);
			return null;
		}
	}

	@Override
	protected void onPostExecute(ArrayList<VideoListData> result) {
		if (result == null) {
			activity.getVideoFailure();
		} else {
			activity.getVideoList(result);
		}
	}
}
