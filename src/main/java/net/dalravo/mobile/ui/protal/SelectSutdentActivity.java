/*
 * Hosts SelectSutdentFragment_ with the launch extras as its arguments and forwards the confirm
 * action to its finishSelectStudent. afterViews sets the fragment field in both branches, either
 * to a new instance or to the one found in R.id.content. The confirm handler therefore reaches the
 * fragment on screen.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.protal.fragment.SelectSutdentFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class SelectSutdentActivity extends BaseFragmentActivity {

    private SelectSutdentFragment_ fragment;
    
    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        // Adds the fragment only on a fresh start; a restored one is kept and referenced.
        if (fm.findFragmentById(R.id.content) == null) {
            fragment = new  SelectSutdentFragment_();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.content, fragment).commit();
        } else {
            fragment = (SelectSutdentFragment_) fm.findFragmentById(R.id.content);
        }
        getMyActionBar().setTitle("选择学生");
        addBackAction();
        // The confirm action reads the fragment field when it is pressed, and afterViews has
        // assigned that field by then.
        getMyActionBar().addAction(new ActionBar.IntentAction( this, R.drawable.actionbar_menu_selector, "确认") {
            
            @Override
            public void performAction(View view) {
                fragment.finishSelectStudent()  ;
            }
        });
    }
}
