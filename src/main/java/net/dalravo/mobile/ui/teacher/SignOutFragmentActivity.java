/*
 * Puts the sign-out fragment into the action-bar content frame, then adds the back action and the
 * departure-management title.
 */
package net.dalravo.mobile.ui.teacher;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.teacher.fragment.SignOutFragment_;
import net.alrovio.dalravo.R;

/**
 * The teacher signs the class's children out as they leave.
 */
@EActivity(R.layout.actionbar_layout)
public class SignOutFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager restores the fragment itself, so a
		// new one is added only when the frame is empty.
		if (fm.findFragmentById(R.id.content) == null) {
			fm.beginTransaction().add(R.id.content, new SignOutFragment_()).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("离园管理");
	}
}
