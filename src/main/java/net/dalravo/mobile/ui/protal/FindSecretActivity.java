/*
 * Loads the password recovery address into a WebView built in code, with JavaScript enabled and
 * SampleWebViewClient set as its client, under a back action and the find_secret title.
 */
package net.dalravo.mobile.ui.protal;

import android.webkit.WebView;
import android.widget.FrameLayout;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.SampleWebViewClient;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.ui.BaseActivity;
import net.alrovio.dalravo.R;

/**
 * The password recovery page of the school's site.
 */
@EActivity(R.layout.actionbar_layout)
public class FindSecretActivity extends BaseActivity {

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle(getString(R.string.find_secret));
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new SampleWebViewClient());
		((FrameLayout) findViewById(R.id.content)).addView(webView);
		webView.loadUrl(Constants.FindSecret);
	}
}
