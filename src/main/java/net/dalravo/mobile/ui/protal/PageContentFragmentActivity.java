/*
 * Shows HTML content passed in the launch intent by hosting PageContentFragment_. Both the action
 * bar's back action and the hardware back key step through the fragment's webView history before
 * the activity is left. startActivity packs "title" and "content" into the extras, and afterViews
 * hands those extras to the fragment as its arguments.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.PageContentFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PageContentFragmentActivity extends BaseFragmentActivity {

    private static String TAG = "PageContentFragmentActivity ";
    private PageContentFragment_ fragment;
    
    public static void startActivity(Context context, String title, String htmlContent) {
        Intent intent = new Intent(context, PageContentFragmentActivity_.class);
        Bundle args = new Bundle() ;
        args.putString("title", title);
        args.putString("content", htmlContent);
        intent.putExtras(args );
        context.startActivity(intent);
    }
    
    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        // Reuses a fragment the manager already holds in R.id.content, for example after
        // recreation, so no second copy is added and the field points at the fragment on screen.
        if ((fragment = (PageContentFragment_) fm.findFragmentById(R.id.content)) == null) {
            fragment = new  PageContentFragment_();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.content, fragment).commit();
        }
        getMyActionBar().setHomeLeftBackAction(new ActionBar.IntentAction(this) {
            @Override
            public void performAction(View view) {
                // Goes back one page in the web history while there is one; only when none is left
                // does the activity close.
                if (fragment.webView.canGoBack()) {
                    fragment.webView.goBack() ;
                } else {
                    finish();
                    PageContentFragmentActivity.this.onBackPressed();
                }
            }
        });
        // The bar title is fixed here; the "title" extra reaches only the fragment.
        getMyActionBar().setTitle("期刊内容");
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Starts as true so that a consumed back press reports the key as handled.
        boolean handled  =  true ;
        if(keyCode == KeyEvent.KEYCODE_BACK ) {
            // Back with web history goes back one page and returns true without calling super, so
            // the activity stays open; other keys, and back with no history, get the default
            // handling.
            if (fragment.webView.canGoBack()) {
                fragment.webView.goBack();
            } else
            {
                handled = super.onKeyDown(keyCode, event);
            }
        } else
        {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
