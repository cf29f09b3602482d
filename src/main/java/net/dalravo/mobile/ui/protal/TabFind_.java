/*
 * Concrete TabFind fragment. onCreate fills application, jacksons and serviceProvider from the
 * host activity before the base onCreate runs. onCreateView keeps the view the base inflated, and
 * onViewCreated then binds the load layout and the list view from it. findViewById searches only
 * that kept view, so lookups work only after onCreateView.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class TabFind_
    extends TabFind
{


    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getActivity().getApplication());
        // Both helpers come from getInstance_ with the host activity; their afterSetContentView_
        // is called once this fragment's views are bound.
        jacksons = Jacksons_.getInstance_(getActivity());
        serviceProvider = MyServiceProvider_.getInstance_(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        mFindLoadLayout = ((LinearLayout) findViewById(R.id.find_load_layout));
        mFindListView = ((ListView) findViewById(R.id.find_listview));
        ((Jacksons_) jacksons).afterSetContentView_();
        ((MyServiceProvider_) serviceProvider).afterSetContentView_();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept so that findViewById below searches this fragment's own view rather
        // than the activity's.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound only after the base onViewCreated, when contentView_ is already set.
        afterSetContentView_();
    }

    public View findViewById(int id) {
        // Returns null before onCreateView has run, or when the base returned no view.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

}
