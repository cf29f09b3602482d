/*
 * Runs TAttendanceFragmentActivity with its fields filled. application and serviceProvider are set
 * before the parent onCreate. After each setContentView the provider gets its own after-layout
 * call first and afterViews second, so the provider is ready when afterViews starts the load.
 */
package net.dalravo.mobile.ui.teacher;

import android.os.Bundle;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider_;
import net.alrovio.dalravo.R;

public final class TAttendanceFragmentActivity_
    extends TAttendanceFragmentActivity
{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actionbar_layout);
    }

    private void init_(Bundle savedInstanceState) {
        application = ((MyApplication) getApplication());
        serviceProvider = MyServiceProvider_.getInstance_(this);
    }

    private void afterSetContentView_() {
        ((MyServiceProvider_)serviceProvider).afterSetContentView_();
        afterViews();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        afterSetContentView_();
    }

}
