/*
 * Concrete TopicImageAndWordActivity: onCreate sets application, runs the base onCreate and
 * inflates actionbar_layout; setContentView then calls afterViews.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

public final class TopicImageAndWordActivity_
    extends TopicImageAndWordActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This comes before super.onCreate, so the base class already sees application set.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_layout);
    }

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
    }

    private void afterSetContentView_() {
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // afterViews runs after each inflate, so the layout's views exist by then.
        afterSetContentView_();
    }

}
