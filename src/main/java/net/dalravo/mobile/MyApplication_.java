/*
 * Fills the jacksons, childGardenListData and sUser fields from each class's getInstance_ before
 * running the parent's onCreate, so initLoginAccount there already has jacksons.
 */
package net.dalravo.mobile;

import net.dalravo.mobile.api.Jacksons_;
import net.dalravo.mobile.ui.bean.ChildGardenListData_;
import net.dalravo.mobile.ui.bean.User_;

public final class MyApplication_
    extends MyApplication
{


    @Override
    public void onCreate() {
        init_();
        super.onCreate();
    }

    private void init_() {
        jacksons = Jacksons_.getInstance_(this);
        childGardenListData = ChildGardenListData_.getInstance_(this);
        sUser = User_.getInstance_(this);
    }

}
