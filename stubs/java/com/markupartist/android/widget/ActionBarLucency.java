/*
 * Stand-in for the see-through variant of the customised markupartist ActionBar.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class ActionBarLucency extends ActionBar {

    public ActionBarLucency(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
