/*
 * Subclass of TopicFinishFragment that supplies the application before the base onCreate and binds
 * the pull-to-refresh list, its empty text, the progress bar and the root once the view exists.
 * The layout view_pulltorefresh is inflated only when the base onCreateView returns no view. All
 * four view fields stay null until onViewCreated.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

public final class TopicFinishFragment_
    extends TopicFinishFragment
{


    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // The cast relies on the host's application being MyApplication; it is set before
        // super.onCreate so the base class can use it there.
        application = ((MyApplication) getActivity().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        refreshView = ((PullToRefreshListView) findViewById(R.id.pulldown_refreshview));
        emptyText = ((TextView) findViewById(R.id.pull_refresh_empty_text));
        progressBar = ((ProgressBar) findViewById(R.id.pb_loading));
        root = findViewById(R.id.root);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.view_pulltorefresh, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lookups happen after super.onViewCreated returns, so the base class's version still sees
        // the fields unset.
        afterSetContentView_();
    }

    /**
     * Returns null before a view has been created instead of failing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
