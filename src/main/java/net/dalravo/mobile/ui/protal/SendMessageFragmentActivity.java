/*
 * Screen titled 消息 that hosts SendMessageFragment_ in the content container. The fragment receives
 * the launching intent's extras as its arguments.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.SendMessageFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class SendMessageFragmentActivity extends BaseFragmentActivity {

	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// After a recreation the fragment manager puts back the earlier fragment, so a new one is
		// added only while the container is empty; otherwise two fragments would stack.
		if (fm.findFragmentById(R.id.content) == null) {
			SendMessageFragment_ fragment = new SendMessageFragment_();
			fragment.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("消息");
	}
}
