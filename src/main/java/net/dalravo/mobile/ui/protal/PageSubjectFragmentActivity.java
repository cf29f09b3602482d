/*
 * Shows one subject's page by hosting HomePage_ with the launch extras as its arguments, and uses
 * the subject's name as the action bar title. startActivity stores the PageSubject as a
 * Serializable under "data", and afterViews reads it back from there. The activity therefore needs
 * that extra, and cannot be opened without it.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.PageSubjectData;
import net.dalravo.mobile.ui.protal.fragment.HomePage_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class PageSubjectFragmentActivity extends  BaseFragmentActivity {

    public static void startActivity(Context context, PageSubjectData.PageSubject pageSubject) {
        Intent intent = new Intent(context, PageSubjectFragmentActivity_.class);
        Bundle args = new Bundle() ;
        args.putSerializable("data", pageSubject);
        intent.putExtras(args );
        context.startActivity(intent);
    }
    
    @Override
    protected void afterViews() {
        FragmentManager fm = getSupportFragmentManager();
        // Adds the page only when the container is empty, so a fragment restored after recreation
        // is kept instead of being duplicated.
        if (fm.findFragmentById(R.id.content) == null) {
            HomePage_ list = new  HomePage_();
            list.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(R.id.content, list).commit();
        }
        getMyActionBar().setHomeLeftBackAction(new ActionBar.IntentAction(this) {
            @Override
            public void performAction(View view) {
               PageSubjectFragmentActivity.this.finish();
               PageSubjectFragmentActivity.this.onBackPressed();
            }
        });
        // The cast expects "data" to hold a PageSubject; if the extras or that value are null, the
        // next line throws.
        PageSubjectData.PageSubject  pageSubject = (PageSubjectData.PageSubject)getIntent().getExtras().getSerializable("data");
        String title = pageSubject.getSubjectName();
        getMyActionBar().setTitle(title);
    }
}
