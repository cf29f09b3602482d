/*
 * Once the views are bound, sets the title from the arguments and loads the content string as
 * UTF-8 HTML through SampleWebViewClient; title and content are both read from the arguments.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.SampleWebViewClient;
import net.alrovio.dalravo.R;

/**
 * A periodical page: the "title" argument above the "content" HTML, whose links open in place.
 */
@EFragment(R.layout.page_content)
public class PageContentFragment extends Fragment {

	@ViewById(R.id.page_title)
	TextView title;
	@ViewById(R.id.page_webview)
	public WebView webView;

	@AfterViews
	void afterViews() {
		title.setText(getArguments().getString("title"));
		webView.setWebViewClient(new SampleWebViewClient());
		// A null base URL leaves relative links in the content with no base to resolve against.
		webView.loadDataWithBaseURL(null, getArguments().getString("content"), "text/html", "utf-8", null);
	}
}
