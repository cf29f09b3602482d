package net.dalravo.mobile;

import android.util.Log;

import com.googlecode.androidannotations.api.BackgroundExecutor;

import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.bean.ChildGardenListData_;
import net.dalravo.mobile.ui.bean.User_;

public final class MyApplication_
    extends MyApplication
{


    @Override
    public void onCreate() {
        // Beans must be injected before MyApplication.onCreate, which calls initLoginAccount and
        // reads through jacksons.
        init_();
        super.onCreate();
    }

    private void init_() {
        jacksons = Jacksons_.getInstance_(this);
        childGardenListData = ChildGardenListData_.getInstance_(this);
        sUser = User_.getInstance_(this);
    }

    @Override
    public void initSomeStuff() {
        // Runs the image loader setup off the main thread. A RuntimeException is logged instead of
        // crashing the process.
        BackgroundExecutor.execute(new Runnable() {


            @Override
            public void run() {
                try {
                    MyApplication_.super.initSomeStuff();
                } catch (RuntimeException e) {
                    Log.e("MyApplication_", "A runtime exception was thrown while executing code in a runnable", e);
                }
            }

        });
    }

}
