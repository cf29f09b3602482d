/*
 * Opens the class picker screen for a garden. The static starter puts the gid in the extras and
 * expects a result under Req_Class_List_Code. afterViews places a ClassListFragment_ in the
 * content container and gives it those extras as its arguments.
 */
package net.dalravo.mobile.ui.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.googlecode.androidannotations.annotations.EActivity;

import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.school.fragment.ClassListFragment_;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_layout)
public class ClassListActivity extends BaseFragmentActivity {

	private ClassListFragment_ fragment_;
	
	public static final int Req_Class_List_Code = 10005;
	
	/**
	 * Must be started from an Activity, so that the result comes back to it in onActivityResult
	 * with request code 10005.
	 */
	public static void startActivity(Activity context, int gid) {
		Intent intent = new Intent(context, ClassListActivity_.class);
		Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);
        intent.putExtras(bundle);
        context.startActivityForResult(intent ,Req_Class_List_Code);
	}
	
	@Override
	protected void afterViews() {
		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager already holds the restored
		// fragment. Adding one only when the container is empty avoids a second copy.
		if(fm.findFragmentById(R.id.content) == null)
		{
			fragment_ = new ClassListFragment_();
			fragment_.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(R.id.content, fragment_).commit();
		}
		addBackAction();
		getMyActionBar().setTitle("选择班级");
	}
	
}
