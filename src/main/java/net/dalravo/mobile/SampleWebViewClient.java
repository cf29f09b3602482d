/*
 * Loads every link tapped in a page into the same WebView and returns true, so no other app opens
 * it.
 */
package net.dalravo.mobile;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page inside its WebView.
 */
public class SampleWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
