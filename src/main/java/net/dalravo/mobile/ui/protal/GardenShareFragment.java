/*
 * Offers a back step: when the fragment manager's back stack holds entries it pops one, and
 * otherwise it finishes the hosting activity.
 */
package net.dalravo.mobile.ui.protal;

import android.support.v4.app.Fragment;

import com.googlecode.androidannotations.annotations.EFragment;

/**
 * The garden sharing page of GardenShareFragmentActivity.
 */
@EFragment
public class GardenShareFragment extends Fragment {

	/**
	 * Goes back inside the page, or closes the screen when there is nothing to go back to.
	 */
	public void back() {
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			getActivity().finish();
		}
	}
}
