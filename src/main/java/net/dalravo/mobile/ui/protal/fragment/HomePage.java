/*
 * Builds a one-line-per-item list once the activity exists; the arguments must hold a PageSubject
 * under data, and its getPages supplies the strings shown.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import com.googlecode.androidannotations.annotations.EFragment;

import net.dalravo.mobile.ui.bean.PageSubjectData;

/**
 * A periodical subject: the titles of its pages, from the "data" argument.
 */
@EFragment
public class HomePage extends ListFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PageSubjectData.PageSubject subject = (PageSubjectData.PageSubject) getArguments().getSerializable("data");
		setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, subject.getPages()));
	}
}
