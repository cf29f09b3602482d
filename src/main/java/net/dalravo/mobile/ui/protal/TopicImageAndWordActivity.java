/*
 * Hosts one TopicImageAndWordFragment_ that receives the intent extras as its arguments, and
 * titles the action bar from the serialized TopicInfo. A save action calls the fragment's Upload.
 * The fragment's student id list is kept across saved instance state, and on restart the
 * fragment's dialog is shown again while an upload is still running.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.TopicImageAndWordFragment_;
import net.dalravo.mobile.utils.LogHelper;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class TopicImageAndWordActivity extends BaseFragmentActivity {

	private TopicImageAndWordFragment_ fragment;

	@Override
	protected void afterViews() {
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Adding the fragment only when the container is empty avoids stacking a second one after
		// the activity is recreated.
		if (fragmentManager.findFragmentById(R.id.content) == null) {
			fragment = new TopicImageAndWordFragment_();
			fragment.setArguments(getIntent().getExtras());
			fragmentManager.beginTransaction().add(R.id.content, fragment).commit();
		} else {
			// the fragment survived a recreation; keep a reference to it
			fragment = (TopicImageAndWordFragment_) fragmentManager.findFragmentById(R.id.content);
		}
		addBackAction();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// A bundle without "key_data_Serializable" makes getTitle throw here.
			TopicInfo topicInfo = (TopicInfo) bundle.getSerializable("key_data_Serializable");
			getMyActionBar().setTitle(topicInfo.getTitle());
		}
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "保存") {
			@Override
			public void performAction(View view) {
				// With no fragment reference, a new fragment is created and handed this activity
				// directly instead of being added to the container.
				if (fragment == null) {
					LogHelper.e("TAG", "TopicVideoActivity,,,fragment == null");
					fragment = new TopicImageAndWordFragment_();
					fragment.setActivity(TopicImageAndWordActivity.this);
				}
				fragment.Upload();
			}
		});
	}

	@Override
	protected void onRestart() {
		if (fragment != null && fragment.ismIsUploadIng()) {
			fragment.showDialog();
		}
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Relies on fragment having been assigned in afterViews.
		outState.putString("studentIdList", fragment.mStudentIdList);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		fragment.mStudentIdList = savedInstanceState.getString("studentIdList");
		super.onRestoreInstanceState(savedInstanceState);
	}

}
