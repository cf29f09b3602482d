/*
 * getInstance_ creates a new subclass instance around the given Context on every call;
 * afterSetContentView_ is an empty hook.
 */
package net.dalravo.mobile.ui.bean;

import android.content.Context;

public final class ChildGardenListData_
    extends ChildGardenListData
{

    private Context context_;

    private ChildGardenListData_(Context context) {
        context_ = context;
    }

    public static ChildGardenListData_ getInstance_(Context context) {
        return new ChildGardenListData_(context);
    }

    public void afterSetContentView_() {
    }

}
