/*
 * Stand-in for the customised fork of the markupartist ActionBar widget that the app was built
 * with: a bar with a left home or back item, a title and actions on the right.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ActionBar extends LinearLayout {

    private final TextView mHome;
    private final ImageView mLogo;
    private final TextView mTitle;
    private final LinearLayout mActions;

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF2E7D32);
        mLogo = new ImageView(context);
        mLogo.setVisibility(GONE);
        addView(mLogo, new LayoutParams(dp(36), dp(36)));
        mHome = text(context);
        mHome.setVisibility(GONE);
        addView(mHome);
        mTitle = text(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mActions = new LinearLayout(context);
        addView(mActions);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView text(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setPadding(dp(8), dp(10), dp(8), dp(10));
        return view;
    }

    private void bind(View view, final Action action) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
    }

    public void setHomeLeftAction(Action action, String logoUrl) {
        mHome.setText(action.getText());
        mHome.setVisibility(VISIBLE);
        bind(mHome, action);
        showLogoByUrl(logoUrl);
    }

    public void setHomeLeftBackAction(Action action) {
        mHome.setText("<");
        mHome.setVisibility(VISIBLE);
        bind(mHome, action);
    }

    public void showLogoByUrl(String url) {
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            mLogo.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(url, mLogo);
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /** The title opens the garden switcher: tapping it performs the action with the title view. */
    public void getChildGarden(Action action) {
        mTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        bind(mTitle, action);
    }

    public void addAction(Action action) {
        TextView view = text(getContext());
        view.setText(action.getText());
        if (action.getDrawable() != 0) {
            view.setBackgroundResource(action.getDrawable());
        }
        bind(view, action);
        mActions.addView(view);
    }

    public void addEnableAction(Action action) {
        addAction(action);
    }

    public void removeAllActions() {
        mActions.removeAllViews();
    }

    public void setActionVisible() {
        mActions.setVisibility(VISIBLE);
    }

    public void setActionGone() {
        mActions.setVisibility(GONE);
    }

    public interface Action {
        int getDrawable();

        String getText();

        void performAction(View view);
    }

    public static class IntentAction implements Action {
        protected final Context mContext;
        private final int mDrawable;
        private final String mText;

        public IntentAction(Context context) {
            this(context, 0, null);
        }

        public IntentAction(Context context, String text) {
            this(context, 0, text);
        }

        public IntentAction(Context context, int drawable, String text) {
            mContext = context;
            mDrawable = drawable;
            mText = text;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }

        @Override
        public String getText() {
            return mText;
        }

        /**
         * Here, performAction does nothing, so only subclasses that override it react to a tap.
         * The public markupartist ActionBar's IntentAction instead holds an Intent and starts it
         * when tapped.
         */
        @Override
        public void performAction(View view) {
        }
    }
}
