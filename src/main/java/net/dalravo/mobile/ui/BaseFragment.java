/*
 * Base fragment whose application and two views are injected by AndroidAnnotations, with hide
 * switching between the loading indicator and the page.
 */
package net.dalravo.mobile.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

/**
 * Base of the content fragments: the page (root) and its loading indicator (progressBar).
 */
@EFragment
public class BaseFragment extends Fragment {

	@App
	public MyApplication application;
	@ViewById(R.id.root)
	public View root;
	@ViewById(R.id.pb_loading)
	public ProgressBar progressBar;

	/**
	 * true shows the loading indicator in place of the page, false the page.
	 */
	public void hide(boolean loading) {
		// Each view is checked for null because hide may run before the views are bound, or with a
		// layout that lacks one of the ids.
		if (progressBar != null) {
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
		}
		if (root != null) {
			root.setVisibility(loading ? View.GONE : View.VISIBLE);
		}
	}
}
