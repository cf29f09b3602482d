/*
 * Lists the classes of a garden and returns the tapped one to the calling activity. The list is
 * loaded off the UI thread through the service. The loaded list is kept in classes, and tapped
 * positions index into it. The result carries classid and classname, after which the host activity
 * finishes.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ClassListData;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.alrovio.dalravo.R;

/**
 * The classes of the garden given as "gid"; the one picked goes back to the caller as "classid"
 * and "classname".
 */
@EFragment
public class ClassListFragment extends ListFragment {

	@App
	MyApplication application;
	@Bean
	protected MyServiceProvider serviceProvider;

	/**
	 * Same order as the adapter's names, so a list position indexes this list directly; null until
	 * the load succeeds.
	 */
	private ArrayList<ClassListData.ClassInfo> classes;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The garden ID must be in the arguments under "gid".
		final int gid = getArguments().getInt("gid");
		new SafeAsyncTask<ArrayList<ClassListData.ClassInfo>>() {
			@Override
			public ArrayList<ClassListData.ClassInfo> call() throws Exception {
				return serviceProvider.getMyService(application).getClassList(gid);
			}

			@Override
			protected void onSuccess(ArrayList<ClassListData.ClassInfo> list) throws Exception {
				classes = list;
				// Names are built in list order to keep positions aligned with classes.
				ArrayList<String> names = new ArrayList<String>();
				for (ClassListData.ClassInfo info : list) {
					names.add(info.getClassname());
				}
				// The empty text is set only now, so a successful but empty result shows the
				// no-data message.
				setEmptyText(getString(R.string.garden_no_data));
				setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				super.onException(e);
				setEmptyText(getString(R.string.error_loading));
				// Ends the ListFragment's loading state so the error text becomes visible.
				setListShown(true);
			}
		}.execute();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent();
		// Reads the class at the same position the adapter showed.
		intent.putExtra("classid", classes.get(position).getClassid());
		intent.putExtra("classname", classes.get(position).getClassname());
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}
}
