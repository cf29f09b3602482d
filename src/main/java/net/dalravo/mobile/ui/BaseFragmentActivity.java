/*
 * Fragment-based counterpart of the plain base activity. Subclasses supply afterViews and usually
 * host one fragment in the content container. This class wires the action bar back button, may
 * show the logged-in user's mobile logo, and forwards activity-level results to that fragment.
 * Both action bar getters cast the same id, so a given layout suits only one of ActionBar or
 * ActionBarLucency.
 */
package net.dalravo.mobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;
import com.markupartist.android.widget.ActionBarLucency;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

@EActivity
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	@App public MyApplication application;
	@AfterViews
	protected abstract void afterViews();
	
	private static final String TAG = "BaseFragmentActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onStop() {
		CustomProgressDialog.stopProgressDialog();
		super.onStop();
	}
	
	protected ActionBar getMyActionBar() {
        return (ActionBar) findViewById(R.id.action_bar);
    }
	
	protected void addBackAction() {
		getMyActionBar().setHomeLeftBackAction(new ActionBar.IntentAction(this) {
			
			@Override
			public void performAction(View view) {
				onBackPressed();
			}
		});
		// Each link of the chain is checked, so no logo is shown when there is no application, no
		// current user or no login info; the back button is set either way.
		if (null!=application&&null!=application.getCurrentUser()&& null!=application.getCurrentUser().getLoginInfo()) {
			getMyActionBar().showLogoByUrl(application.getCurrentUser().getLoginInfo().getMobileLogo());
		} 
    }
	/**
	 * Sets the same back button as addBackAction but never shows the logo.
	 */
	protected void backOnly() {
		getMyActionBar().setHomeLeftBackAction(new ActionBar.IntentAction(this) {
			@Override
			public void performAction(View view) {
				onBackPressed();
			}
		});
    }
	
	

	protected ActionBarLucency getMyActionBarLucency() {
        return (ActionBarLucency) findViewById(R.id.action_bar);
    }
	
	protected void addBackActionLucency() {
		getMyActionBarLucency().setHomeLeftBackAction(new ActionBarLucency.IntentAction(this) {
			
			@Override
			public void performAction(View view) {
				onBackPressed();
			}
		});	
    }
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	public void startActivity(Class clazz) {
        Intent intent = new Intent(this,clazz);
        startActivity(intent);
	}
	
	public void startActivity(Class clazz,int reqCode) {
		Intent intent = new Intent(this,clazz);
        startActivityForResult(intent,reqCode);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forward the result of a request the activity made to the fragment shown in the content
		// container; super has already handed a fragment's own request back to it.
		Fragment contentFragment = getSupportFragmentManager().findFragmentById(R.id.content);
		// Example: request code 5 gives 5 >> 16 == 0, so it is forwarded. A code whose upper 16
		// bits were set for a fragment's own request, such as 0x10005, gives 1 and is skipped.
		if (contentFragment != null && requestCode >> 16 == 0) {
			contentFragment.onActivityResult(requestCode, resultCode, data);
		} 
	}

	
}
