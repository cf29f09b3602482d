/*
 * Opens the parent's topic list with its layout after filling the fields the parent class reads.
 * onCreate sets application and jacksons before the parent onCreate runs, then sets the layout.
 * The overriding setContentView then binds the pager and the menu tab, readies jacksons, and only
 * then calls afterViews, so afterViews always finds its views in place.
 */
package net.dalravo.mobile.ui.student;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.protal.TopicListForParentActivity;
import net.dalravo.mobile.view.MenuTab;
import net.alrovio.dalravo.R;

/**
 * The parent's topic list (TopicListForParentActivity) under the name the main screen starts.
 */
public final class GrowFootprintAcitvity_
    extends TopicListForParentActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_topic_list_parent);
    }

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        jacksons = Jacksons_.getInstance_(this);
    }

    private void afterSetContentView_() {
        viewPager = ((ViewPager) findViewById(R.id.view_pager));
        menuTabLayout = ((MenuTab) findViewById(R.id.menu_tab_topic));
        ((Jacksons_) jacksons).afterSetContentView_();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
