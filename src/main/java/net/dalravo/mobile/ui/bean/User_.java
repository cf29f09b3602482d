/*
 * Each getInstance_ call builds a fresh User_ that holds the given Context; afterSetContentView_
 * does nothing.
 */
package net.dalravo.mobile.ui.bean;

import android.content.Context;

public final class User_
    extends User
{

    private Context context_;

    private User_(Context context) {
        context_ = context;
    }

    public static User_ getInstance_(Context context) {
        return new User_(context);
    }

    public void afterSetContentView_() {
    }

}
