/*
 * Hosts the new-version check fragment under an action bar with a back button and a fixed title.
 */
package net.dalravo.mobile.ui;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.protal.CheckNewVersionFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class CheckNewVersionFragmentActivity extends BaseFragmentActivity {
	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// After a recreation the manager restores the existing fragment, so adding only when the
		// container is empty avoids a second copy.
		if (fm.findFragmentById(R.id.content) == null) {
			CheckNewVersionFragment_ fragment = new CheckNewVersionFragment_();
			fm.beginTransaction().add(R.id.content, fragment).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("检查新版本");
	}
}
