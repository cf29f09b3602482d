/*
 * Concrete TopicActivity. It sets application and jacksons before the base onCreate and then
 * inflates view_topic. From setContentView it binds the menu tab, the no-scroll view pager, the
 * tip text and the school layout, and only then calls afterViews.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.view.MenuTab;
import net.dalravo.mobile.view.NoScrollViewPager;
import net.alrovio.dalravo.R;

public final class TopicActivity_
    extends TopicActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_topic);
    }

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        // jacksons is taken from getInstance_ with this activity; its afterSetContentView_ runs
        // after the views below are bound.
        jacksons = Jacksons_.getInstance_(this);
    }

    private void afterSetContentView_() {
        menuTabLayout = ((MenuTab) findViewById(R.id.menu_tab_topic));
        viewPager = ((NoScrollViewPager) findViewById(R.id.view_pager));
        tipTextView = ((TextView) findViewById(R.id.tip_textView));
        topicSchoolLayout = ((LinearLayout) findViewById(R.id.topic_school_Layout));
        ((Jacksons_) jacksons).afterSetContentView_();
        // afterViews runs last, so every field bound above is already set when it runs.
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
