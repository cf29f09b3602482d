/*
 * Hosts the garden share fragment, hands it the launching intent's extras, and lets that fragment
 * handle the back key.
 */
package net.dalravo.mobile.ui;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.protal.GardenShareFragment_;
import net.dalravo.mobile.utils.LogHelper;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class GardenShareFragmentActivity extends BaseFragmentActivity {
	private String TAG ="GardenShareFragmentActivity ";
	private GardenShareFragment_ fragment_ ;
	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.findFragmentById(R.id.content) == null) {
			fragment_ = new GardenShareFragment_();
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		setActionBarTitle("园区共享");
	}
	
	public void setActionBarTitle(String title) {
		LogHelper.e(TAG, "title :" +title);
		getMyActionBar().setTitle(title);
	}
	
	@Override
	public void onBackPressed() {
		// fragment_ is set only when this instance created the fragment. After a recreation the
		// restored fragment is not kept here, so back then finishes the activity instead of
		// calling back(). super.onBackPressed is never called.
		if (fragment_ != null) {
			fragment_.back();
		}else {
			finish();
		}
	}

}
