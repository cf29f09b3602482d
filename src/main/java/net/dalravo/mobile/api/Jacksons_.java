/*
 * Builds a new Jacksons on every getInstance_ call and keeps the given context;
 * afterSetContentView_ does nothing.
 */
package net.dalravo.mobile.api;

import android.content.Context;

public final class Jacksons_
    extends Jacksons
{

    private Context context_;

    private Jacksons_(Context context) {
        context_ = context;
    }

    public static Jacksons_ getInstance_(Context context) {
        return new Jacksons_(context);
    }

    public void afterSetContentView_() {
    }

}
