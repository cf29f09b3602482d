/*
 * onCreateView keeps the superclass's view, or inflates the page layout itself. onViewCreated
 * binds the title and the web view from that view and calls afterViews right after, so afterViews
 * always finds both set. findViewById looks only inside the kept view and returns null before it
 * exists.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.alrovio.dalravo.R;

public final class PageContentFragment_
    extends PageContentFragment
{


    private View contentView_;

    private void afterSetContentView_() {
        title = ((TextView) findViewById(R.id.page_title));
        webView = ((WebView) findViewById(R.id.page_webview));
        afterViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.page_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
