/*
 * Lets the user pick one of three receiver groups, held as the integer code 0, 1 or 2, and hands
 * that code back to the activity that opened it for a result. startActivity passes the current
 * code under "SELECT" with Req_Notice_Code. onCreate checks the matching radio button, and
 * onCheckedChanged keeps receiver_select in step with the group. The confirm action returns
 * receiver_select under "SELECT" with RESULT_OK and finishes. The back action only calls
 * onBackPressed, so it sets no result code or extra.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.markupartist.android.widget.ActionBar;

import net.alrovio.dalravo.R;

public class NoticeReceiverSelecterByTeacherActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
    
	/**
	 * Request code that startActivity always uses; the caller's onActivityResult should compare
	 * against it.
	 */
	public static final int Req_Notice_Code = 10014;  
	private ActionBar mActionBar ;
	
	/**
	 * Chosen group code: 0 for radio_all, 1 for radio_parents, 2 for radio_teachers.
	 */
	private int  receiver_select= 0;

	private RadioGroup			radioSelect;
	private RadioButton			select_all;
	private RadioButton			select_parents;
	private RadioButton			select_teachers;
	
    
    /**
     * Takes an Activity rather than a Context because startActivityForResult is called on it, and
     * the result is delivered back to that activity.
     */
    public static  void startActivity(Activity context, int select ) {
		Intent intent = new Intent(context, NoticeReceiverSelecterByTeacherActivity.class);
		intent.putExtra("SELECT", select);
		context.startActivityForResult(intent, Req_Notice_Code);
	}

    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_receiver_select_by_teacher);
        
		mActionBar = (ActionBar) findViewById (R.id.action_bar);
		mActionBar.setHomeLeftBackAction (new ActionBar.IntentAction (this)
		{
			@Override
			public void performAction (View view)
			{
			    NoticeReceiverSelecterByTeacherActivity.this.onBackPressed();
			}
		});
		mActionBar.setTitle("收件人");
        mActionBar.addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "确认"){
            
            @Override
            public void performAction (View view)
            {
                Intent intent  = new Intent();
                // Sends the code the listener last stored, or the incoming code if the user
                // changed nothing.
                intent.putExtra("SELECT", receiver_select);
                setResult( Activity.RESULT_OK , intent );
                
                finish();
            }
            
        });
			
        // A missing extra defaults to 0, which checks the radio_all button below.
        receiver_select  = getIntent().getIntExtra("SELECT" ,0);
        
		radioSelect = (RadioGroup)findViewById(R.id.radioGroup);
		select_all = (RadioButton)findViewById(R.id.radio_all);
		select_parents = (RadioButton)findViewById(R.id.radio_parents);
		select_teachers = (RadioButton)findViewById(R.id.radio_teachers);
        
		// A code outside 0..2 matches no case, so no button is checked; receiver_select keeps that
		// value and is returned unchanged on confirm unless the user picks a button.
		switch(receiver_select) {
		case 0: {
		    select_all.setChecked(true);
		}break;
		case 1: {
		    select_parents.setChecked(true);
		}break;
		case 2:{
		    select_teachers.setChecked(true);
		}break;
		}
		// The listener is attached after the initial setChecked, so the programmatic check above
		// never reaches onCheckedChanged.
		radioSelect.setOnCheckedChangeListener( this );
    }



    @Override
    public void onCheckedChanged( RadioGroup group, int checkedId ) {
        // Reads the group's checked id rather than using checkedId; an id that matches none of the
        // three buttons leaves receiver_select unchanged.
        int  id = group.getCheckedRadioButtonId();
        if ( id == select_all.getId()) {
            receiver_select = 0 ;
        }
        
        else if ( id == select_parents.getId() ) {
            receiver_select = 1 ;
        }

        else if ( id == select_teachers.getId() ) {
            receiver_select = 2;
        }
    }
 
}
