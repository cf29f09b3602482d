/*
 * getInstance_ returns a new subclass instance holding the given Context each time;
 * afterSetContentView_ does nothing.
 */
package net.dalravo.mobile.ui;

import android.content.Context;

public final class MyServiceProvider_
    extends MyServiceProvider
{

    private Context context_;

    private MyServiceProvider_(Context context) {
        context_ = context;
    }

    public static MyServiceProvider_ getInstance_(Context context) {
        return new MyServiceProvider_(context);
    }

    public void afterSetContentView_() {
    }

}
