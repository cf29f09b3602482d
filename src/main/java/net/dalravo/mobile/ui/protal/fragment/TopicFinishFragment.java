/*
 * Pull-to-refresh list fragment that shows topics through a TopicInfoBaseAdapter. Callers
 * configure it with setTopicListInfo and setEnableEdit, and onActivityCreated builds the adapter
 * from those values. setData and addData then forward lists to the adapter. The shared
 * SensorHandler is started and stopped along with the fragment.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EFragment;

import java.util.ArrayList;

import net.dalravo.mobile.SensorHandler;
import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicListInfo;
import net.dalravo.mobile.ui.protal.adapter.TopicInfoBaseAdapter;
import net.alrovio.dalravo.R;

@EFragment(R.layout.view_pulltorefresh)
public class TopicFinishFragment extends BasePullToRefreshFragment{
	TopicInfoBaseAdapter adapter;
	private TopicListInfo info;
	private final String TAG = "TopicFinishFragment";
	private boolean isEnableEdit = true;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    // The adapter is created and installed before super.onActivityCreated, so the parent's
	    // setup already has it.
	    adapter = new	TopicInfoBaseAdapter(getActivity());
	    adapter.setEnableEdit(isEnableEdit);
	    adapter.setTopicListInfo(info);
        setAdapter(adapter);	
	    
        super.onActivityCreated(savedInstanceState);
	}	
	@Override
	public void onStart() {
		super.onStart();
        SensorHandler sensor = SensorHandler.getInstance(getActivity());
        sensor.onStart();
	}
	@Override
	public void onStop() {
		// adapter is still null if the fragment stops before onActivityCreated has run.
		if(adapter != null){
			adapter.onStop();
		}
		SensorHandler sensor = SensorHandler.getInstance(getActivity());
        sensor.onStop();
		super.onStop();
	}
	

    /**
     * Read only in onActivityCreated, so a call made after that point never reaches the adapter.
     */
    public void setTopicListInfo(TopicListInfo info){
    	this.info = info;
    }
    
    public void setEnableEdit(boolean isEnable){
    	this.isEnableEdit = isEnable;
    }
    /**
     * Throws NullPointerException if called before onActivityCreated creates the adapter.
     */
    public boolean setData(ArrayList<TopicInfo> infos){
    	return adapter.setInfos(infos);
    }
    public boolean addData(ArrayList<TopicInfo> infos){
    	return adapter.addInfos(infos);
    }
    

    

}
