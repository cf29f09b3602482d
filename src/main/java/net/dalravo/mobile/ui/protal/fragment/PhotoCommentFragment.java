/*
 * Calls the inherited comment only after the superclass's onActivityCreated has done its own
 * setup, so comment runs on a fully prepared detail screen.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EFragment;

import net.alrovio.dalravo.R;

/**
 * The comment screen's PhotoDetailFragment: the photo and its comments, with the editor open.
 */
@EFragment(R.layout.photo_detail)
public class PhotoCommentFragment extends PhotoDetailFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		comment();
	}
}
