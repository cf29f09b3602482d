/*
 * Pull-to-refresh topic list backed by a TopicFinishNotAdapter, plus a tip bar. Tapping the tip
 * text asks for confirmation and then posts an alert for the current topic through
 * WebServer.AddTeacherAlert. setUserType chooses the mode: type 2 enables editing and hides the
 * bar, while any other type disables editing and requests the bar, which appears only for type 1.
 * The setters store values that onActivityCreated later hands to the adapter.
 * AddTeacherAlertHandler reports the server result as a toast.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicListInfo;
import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.ui.protal.adapter.TopicFinishNotAdapter;
import net.dalravo.mobile.widget.DialogStyleTwo;
import net.alrovio.dalravo.R;

@EFragment(R.layout.view_topic_finish_not_tip)
public class TopicFinishNotFragment extends BasePullToRefreshFragment{
	TopicFinishNotAdapter adapter;
	private TopicListInfo info;
	private final String TAG = "TopicFinishNotFragment";
	private boolean isEnableEdit = true;
	@ViewById(R.id.textView_tip)
	public TextView tip_text;
	@ViewById(R.id.fragment_tip_layout)
	public LinearLayout tip_layout;
	private boolean enableTip = false;
	/**
	 * Defaults to 2, so until setUserType is called the tip bar stays hidden even when enableTip
	 * is true.
	 */
	private int userType = 2;
	/**
	 * Should be set through setTopicID before the tip is confirmed; otherwise the alert request
	 * receives null.
	 */
	private String mTopicID;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    adapter = new	TopicFinishNotAdapter(getActivity());
	    adapter.setEnableEdit(isEnableEdit);
	    adapter.setTopicListInfo(info);
        setAdapter(adapter);	
        
        // Reapplies the stored flag now that tip_layout is bound, because an earlier setEnableTip
        // call may have found it null and skipped the visibility change.
        setEnableTip(enableTip);
        tip_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final net.dalravo.mobile.widget.DialogStyleTwo.Builder builder = new DialogStyleTwo.Builder(
						getActivity());
				builder.setMessage("确定要提醒家长吗？");
				builder.setPositiveButton(R.string.ok,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The token is read at click time, not when the fragment is
								// created.
								MyApplication application = (MyApplication) getActivity()
										.getApplicationContext();

								String Token = application.getToken();
								// The handler is shown before the request starts and receives the
								// result later in handleMessage.
								AddTeacherAlertHandler handler = new AddTeacherAlertHandler(getActivity(), "正在提交提醒", "请稍后……");
								handler.show();
								WebServer.AddTeacherAlert(Token, mTopicID, handler);
								// The confirmation dialog closes as soon as the request is issued;
								// the outcome arrives later through the handler.
								dialog.dismiss();
							}

						});
				builder.setNegativeButton(R.string.cancel,
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				
			}
		});
        
        super.onActivityCreated(savedInstanceState);
        // Set after the parent's onActivityCreated has run, so topicListView is used only after
        // the parent's setup.
        topicListView.setDividerHeight(1);
        topicListView.setBackgroundResource(R.color.color_contact_garden_name);
	}	
	public void setTopicID(String topicid){
		mTopicID  = topicid;
	}
    public void setTopicListInfo(TopicListInfo info){
    	this.info = info;
    }
    
    public void setEnableEdit(boolean isEnable){
    	this.isEnableEdit = isEnable;
    }
    
    /**
     * May be called before views are bound; while tip_layout is null, only the flag is recorded.
     */
    public void setEnableTip(boolean isEnableTip){
    	enableTip = isEnableTip;
    	if(tip_layout != null){
    		// Needs both the flag and userType 1. For example, setUserType(3) calls
    		// setEnableTip(true), but the bar still ends up GONE.
    		if(enableTip && (userType == 1)){
    			tip_layout.setVisibility(View.VISIBLE);
    		}else{
    			tip_layout.setVisibility(View.GONE);
    		}
    	}
    }
    
    /**
     * The edit flag takes effect only if this runs before onActivityCreated builds the adapter;
     * tip visibility changes at once when the views exist.
     */
    public void setUserType(int userType){
    	this.userType = userType;
    	if(userType == 2){
    		setEnableTip(false);
    		setEnableEdit(true);
    	}else{
    		setEnableTip(true);
    		setEnableEdit(false);
    	}
    	
    	
    }
    /**
     * Requires onActivityCreated to have created the adapter, or it throws NullPointerException.
     */
    public boolean setData(ArrayList<TopicInfo> infos){
    	return adapter.setInfos(infos);
    }
    public boolean addData(ArrayList<TopicInfo> infos){
    	return adapter.addInfos(infos);
    }
	/**
	 * Inner class, so it can use getActivity() for its toasts. FAIL and OK each show a toast and
	 * other codes show nothing; every message is then passed on to NetworkResult.
	 */
	public class AddTeacherAlertHandler extends NetworkResult{
		
		
		
		public AddTeacherAlertHandler(Context context, String title, String text) {
			super(context,title,text);
			
		}


		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkResult.FAIL:	//提醒失败
				Toast.makeText(getActivity(), "提醒失败", Toast.LENGTH_SHORT).show(); 
				break;
			case NetworkResult.OK://提醒成功
				Toast.makeText(getActivity(), "提醒成功", Toast.LENGTH_SHORT).show(); 
				break;
			default:
				break;

			}
			super.handleMessage(msg);
		}
		
	}

}
