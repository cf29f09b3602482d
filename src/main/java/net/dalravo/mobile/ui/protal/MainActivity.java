/*
 * Builds the three tabs once and adds them all to the content frame in one transaction. It
 * switches between them by showing one and hiding the rest, so each tab keeps its state. The tab
 * labels double as action bar titles, and a quit action logs out. Resuming clears the notification
 * count and the launcher badge. mContext and isFirstInTabFind are static and reset on every
 * afterViews, so they follow the latest main screen.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.jpush.JpushContent;
import net.dalravo.mobile.shortcutbadger.ShortcutBadgeException;
import net.dalravo.mobile.shortcutbadger.ShortcutBadger;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.MyProfileFragment_;
import net.dalravo.mobile.utils.LogHelper;
import net.alrovio.dalravo.R;

/**
 * The main screen: the home, find and profile tabs under a bottom tab bar. The tabs stay alive
 * and are only shown or hidden.
 */
@EActivity(R.layout.main_tab)
public class MainActivity extends BaseFragmentActivity {

	/** TabFind builds its list while this is set. */
	public static boolean isFirstInTabFind;
	/**
	 * Set to the latest MainActivity in afterViews and never cleared here.
	 */
	public static Context mContext;

	private Fragment[] tabs;
	private TextView[] tabViews;

	@Override
	protected void afterViews() {
		mContext = this;
		isFirstInTabFind = true;
		application.setmMainactivity(this);
		getMyActionBar().addAction(new ActionBar.IntentAction(this, "退出") {
			@Override
			public void performAction(View view) {
				logout();
			}
		});
		tabViews = new TextView[] {(TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_find),
				(TextView) findViewById(R.id.tab_profile)};
		// The profile goes last: BaseFragmentActivity hands activity results (camera, gallery,
		// phone) to the last fragment of R.id.content.
		tabs = new Fragment[] {new TabHome(), new TabFind_(), new MyProfileFragment_()};
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// tabs and tabViews share indexes, so position i of one must match position i of the
		// other, both here and in showTab.
		for (int i = 0; i < tabs.length; i++) {
			transaction.add(R.id.content, tabs[i]);
			tabViews[i].setOnClickListener(this);
		}
		transaction.commit();
		showTab(0);
	}

	/** The notifications are seen once the main screen shows: the badge count starts again. */
	@Override
	protected void onResume() {
		super.onResume();
		JpushContent.MESSAGECOUNT = 0;
		try {
			ShortcutBadger.setBadge(this, 0);
		} catch (ShortcutBadgeException e) {
			LogHelper.e("MainActivity", e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			// Views are compared by identity, so only the three stored tab views switch tabs; any
			// other click is ignored.
			if (tabViews[i] == v) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			tabViews[i].setSelected(i == index);
			if (i == index) {
				transaction.show(tabs[i]);
			} else {
				transaction.hide(tabs[i]);
			}
		}
		transaction.commit();
		getMyActionBar().setTitle(tabViews[index].getText().toString());
	}

	/** Back to the login screen with the user's name filled in. */
	private void logout() {
		Intent intent = new Intent(this, LoginActivity_.class);
		intent.putExtra("key_is_from_main", true);
		// The extras are filled from the current user before cleanAccount runs, so the user name
		// still reaches the login screen.
		intent.putExtra("key_exit_username", application.getCurrentUser().getLoginInfo().getUserName());
		intent.putExtra("key_exit_pwd", "");
		application.cleanAccount();
		// The login screen is started before finishMain closes the main screen.
		startActivity(intent);
		application.finishMain();
	}
}
