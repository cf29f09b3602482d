/*
 * Hosts TopicVideoFragment_ in the content container. The action bar is titled from the TopicInfo
 * passed under key_data_Serializable, and a 保存 action calls the fragment's Upload.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.TopicVideoFragment_;
import net.alrovio.dalravo.R;

/**
 * Hosts the video topic's editor; 保存 queues the video for upload.
 */
@EActivity(R.layout.actionbar_layout)
public class TopicVideoActivity extends BaseFragmentActivity {

	/**
	 * Holds the hosted fragment, whether just added or restored, so 保存 always reaches the one on
	 * screen.
	 */
	private TopicVideoFragment_ fragment;

	@Override
	protected void afterViews() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After a recreation the restored fragment is reused; adding another would stack a second
		// editor.
		if (fragmentManager.findFragmentById(R.id.content) == null) {
			fragment = new TopicVideoFragment_();
			fragment.setArguments(getIntent().getExtras());
			fragmentManager.beginTransaction().add(R.id.content, fragment).commit();
		} else {
			fragment = (TopicVideoFragment_) fragmentManager.findFragmentById(R.id.content);
		}
		addBackAction();
		// The intent must carry a TopicInfo under key_data_Serializable; without it the lookup
		// gives null and getTitle throws.
		getMyActionBar().setTitle(((TopicInfo) getIntent().getSerializableExtra("key_data_Serializable")).getTitle());
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "保存") {
			@Override
			public void performAction(View view) {
				fragment.Upload();
			}
		});
	}
}
