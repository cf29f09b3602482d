/*
 * Base for loader-backed lists. onCreateView looks up the views, onActivityCreated builds the
 * adapter over the current items and starts loader 0, and onLoadFinished swaps in the loaded list
 * and picks which view shows. refresh restarts the same loader, which ends in onLoadFinished
 * again. Subclasses supply the adapter, the error text and the loader, and handle the no-class
 * view and the banner themselves.
 */
package net.dalravo.mobile.ui.ItemList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;

import java.util.Collections;
import java.util.List;

import net.dalravo.mobile.ui.ThrowableLoader;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * A list of items that a loader brings: the loading view until they come, then the list or the
 * no-content view. It also holds the sign-out screen's no-class view and all-left banner.
 */
public abstract class SignOutItemListFragement<E> extends Fragment implements LoaderManager.LoaderCallbacks<List<E>> {

	/**
	 * Starts as an empty list so the adapter has something to show before the first load.
	 */
	protected List<E> items = Collections.emptyList();
	protected ListView listView;
	protected View mClassIsNull;
	protected View mSignLoadLinela;
	protected View mSignNoContentLinela;
	protected View mSignAllLinela;
	protected TextView mSignAllTextView;
	private SingleTypeAdapter<E> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sign_out_list, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		mClassIsNull = view.findViewById(R.id.sign_class_null);
		mSignLoadLinela = view.findViewById(R.id.sign_load_linela);
		mSignNoContentLinela = view.findViewById(R.id.sign_no_content_linela);
		mSignAllLinela = view.findViewById(R.id.sign_all_linela);
		mSignAllTextView = (TextView) view.findViewById(R.id.sign_all_text);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(listView, view, position, id);
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = createAdapter(items);
		listView.setAdapter(adapter);
		getLoaderManager().initLoader(0, null, this);
	}

	@Override
	public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
		// Every loader used here must be a ThrowableLoader or this cast throws; when it holds an
		// exception, the list below is its fallback data.
		Exception exception = ((ThrowableLoader<List<E>>) loader).getException();
		if (exception != null) {
			ToastUtil.showMessage(getActivity(), getErrorMessage(exception));
		}
		this.items = items;
		adapter.setItems(items);
		// The loading view is only hidden here and never shown again, so a refresh keeps the old
		// list visible until the new items arrive.
		mSignLoadLinela.setVisibility(View.GONE);
		// An empty result shows the no-content view in place of the list.
		mSignNoContentLinela.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		listView.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onLoaderReset(Loader<List<E>> loader) {
	}

	public void refresh() {
		getLoaderManager().restartLoader(0, null, this);
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
	}

	protected abstract int getErrorMessage(Exception exception);

	protected abstract SingleTypeAdapter<E> createAdapter(List<E> items);
}
