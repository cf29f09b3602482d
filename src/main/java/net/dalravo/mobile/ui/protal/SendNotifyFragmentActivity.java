/*
 * Hosts SendNotifyFragment. The screen is opened for a result with request code 10006, and its 发送
 * action bar button calls the fragment's sendNewNotify.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.SendNotifyFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class SendNotifyFragmentActivity extends BaseFragmentActivity {

	/**
	 * Callers compare this code in onActivityResult to recognise the return from this screen.
	 */
	public static final int Req_Code_SendNotify = 10006;
	public static void startActivityForResult(Activity context) {
		Intent intent = new Intent();
		intent.setClass(context, SendNotifyFragmentActivity_.class);
		context.startActivityForResult(intent, Req_Code_SendNotify);
	}

	@Override
	protected void afterViews() {
		FragmentManager fm = this.getSupportFragmentManager();
		if (fm.findFragmentById(R.id.content) == null) {
			// The fragment is created without arguments, since the launcher puts no extras on the
			// intent.
			SendNotifyFragment_ fragment = new SendNotifyFragment_();
			fm.beginTransaction().add(R.id.content, fragment).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("发送通知");
		getMyActionBar().addAction(
				new ActionBar.IntentAction(this, R.drawable.
						actionbar_menu_selector, "发送") {
					// The fragment is looked up at press time rather than kept in a field, so
					// after recreation the restored instance receives the call.
					@Override
					public void performAction(View view) {
						((SendNotifyFragment_) getSupportFragmentManager().findFragmentById(R.id.content)).sendNewNotify();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// finish runs before the default back handling, which also finishes the activity.
		finish();
		super.onBackPressed();
	}
}
