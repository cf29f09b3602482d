/*
 * Hosts CommentFragment_ for posting a comment on the item whose id arrives as "subId", and is
 * opened for a result with request code 10081. The send action looks up whatever fragment is
 * currently in R.id.content and calls publicComment on it. This means it also reaches a fragment
 * restored after recreation.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.CommentFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PublicCommentFragmentActivity extends BaseFragmentActivity {

    /**
     * Takes an Activity because startActivityForResult is called on it; that activity's
     * onActivityResult sees request code 10081.
     */
    public static void startActivity(Activity context, String subId) {
        Intent intent = new Intent(context, PublicCommentFragmentActivity_.class);
        Bundle args = new Bundle();
        args.putString("subId", subId);
        intent.putExtras(args);

        context.startActivityForResult(intent, 10081 );
    }
    
    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        // Adds only when the container is empty, so recreation does not stack a second comment
        // fragment.
        if (fm.findFragmentById(R.id.content) == null) {
            CommentFragment_ fragment = new CommentFragment_();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.content, fragment).commit();
        }
        addBackAction() ;
        getMyActionBar().setTitle("发表评论");
        getMyActionBar().addAction(new ActionBar.IntentAction( this, R.drawable.actionbar_menu_selector, "发送") {
            
            @Override
            public void performAction(View view) {
                // Fetched on each press instead of held in a field, so it follows the fragment
                // actually attached; the cast expects a CommentFragment_ there.
                CommentFragment_ commentFragment_= (CommentFragment_)getSupportFragmentManager().findFragmentById(R.id.content) ;
                commentFragment_.publicComment();
            }
        });
    }
}
