/*
 * Hosts the attendance date-picking fragment in the content area, under an action bar with a back
 * action and a title.
 */
package net.dalravo.mobile.ui.school;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.school.fragment.AttendanceSearchFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class AttendanceSearchFragmentActivity extends BaseFragmentActivity {
	public static final int REQ_CODE = 1002;


	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// Adds the fragment only on first creation, because after recreation the fragment manager
		// restores it and a second add would stack another copy.
		if (fm.findFragmentById(R.id.content) == null) {
			AttendanceSearchFragment_ fragment = new AttendanceSearchFragment_();
			fm.beginTransaction().add(R.id.content, fragment).commit();
		}
		
		addBackAction();
		getMyActionBar().setTitle("日期选择");
	}
}
