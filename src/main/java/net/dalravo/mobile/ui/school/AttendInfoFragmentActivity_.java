/*
 * Wires AttendInfoFragmentActivity: sets the application, sets the content view, binds the view
 * pager and the student and teacher attendance tabs, then calls afterViews. The order in onCreate
 * matters because afterViews runs only after binding.
 */
package net.dalravo.mobile.ui.school;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.alrovio.dalravo.R;

public final class AttendInfoFragmentActivity_
    extends AttendInfoFragmentActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Goes through the overridden setContentView below, which binds views and calls
        // afterViews.
        setContentView(R.layout.actionbar_attend_layout);
    }

    /**
     * AttendInfoFragmentActivity's own application field hides BaseFragmentActivity's, so both are
     * set.
     */
    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        ((BaseFragmentActivity) this).application = ((MyApplication) getApplication());
    }

    private void afterSetContentView_() {
        // The pager and the two tab layouts must be bound before afterViews uses them.
        mViewPager = ((ViewPager) findViewById(R.id.attend_view_pager));
        mStudenAttendLayout = ((LinearLayout) findViewById(R.id.atudent_attend_linela));
        mTeacherAttendLayout = ((LinearLayout) findViewById(R.id.teacher_attend_linela));
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Views are looked up only after the layout is set, so every setContentView call rebinds
        // them.
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
