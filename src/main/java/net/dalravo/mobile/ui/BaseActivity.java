/*
 * Base for plain activities built with AndroidAnnotations. Subclasses supply afterViews, which the
 * generated subclass runs once views are bound. In return they get the injected application, an
 * action bar looked up from their layout, a back button routed to onBackPressed, and shortcuts for
 * launching activities by class or playing a video URL.
 */
package net.dalravo.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

@EActivity
public abstract class BaseActivity extends Activity implements View.OnClickListener{
	@App public MyApplication application;
	@AfterViews
	protected abstract void afterViews();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStop() {
		// Runs on every stop, including when another activity opens over this one, and always
		// before super.onStop.
		CustomProgressDialog.stopProgressDialog();
		super.onStop();
	}
	
	protected ActionBar getMyActionBar() {
        // The layout must hold a view with id action_bar of type ActionBar; otherwise the cast
        // throws, or null is returned if there is no such view.
        return (ActionBar) findViewById(R.id.action_bar);
    }
	
	protected void addBackAction() {
		getMyActionBar().setHomeLeftBackAction(new ActionBar.IntentAction(this) {
			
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
	
	public void networkVideo(String networkPath){
		 Intent it = new Intent(Intent.ACTION_VIEW);     
	     Uri uri = Uri.parse(networkPath);   
	     it.setDataAndType(uri, "video/*");   
	     startActivity(it); 
	}

}
