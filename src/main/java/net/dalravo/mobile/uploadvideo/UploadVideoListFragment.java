package net.dalravo.mobile.uploadvideo;

import com.aliyun.mbaas.oss.storage.TaskHandler;
import com.googlecode.androidannotations.annotations.EFragment;

import net.dalravo.mobile.ui.protal.fragment.TopicBaseFragmemt;
import net.alrovio.dalravo.R;

/**
 * The queue of topic videos being uploaded.
 */
@EFragment(R.layout.upload_list)
public class UploadVideoListFragment extends TopicBaseFragmemt {

	/**
	 * One row's upload; its task handler is null while nothing is sent.
	 */
	public class UploadVideo {
		private TaskHandler taskHandler;

		public TaskHandler getTaskHandler() {
			return taskHandler;
		}
	}
}
