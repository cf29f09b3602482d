/*
 * Shows the class notice list fragment in the content area, after setting a back action and the
 * action-bar title.
 */
package net.dalravo.mobile.ui.school;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.school.fragment.LookClassNotifyFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class LookClassNotifyActivity extends BaseFragmentActivity{
	private LookClassNotifyFragment_ fragment ;

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("查看班级通知");
		FragmentManager fm = getSupportFragmentManager();
		// Skipped when a restored fragment already fills the content area, so in that case the
		// fragment field stays null.
		if (fm.findFragmentById(R.id.content) == null) {
			fragment = new LookClassNotifyFragment_();
			fm.beginTransaction().add(R.id.content, fragment).commit();
		}
	}
	
}
