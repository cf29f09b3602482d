/*
 * Behaves like PhotoAlbumFragment but reports the selected and allowed counts to
 * PhotoAlbumForTopicFragmentActivity.
 */
package net.dalravo.mobile.ui.protal;

import com.googlecode.androidannotations.annotations.EFragment;

/**
 * The photo chooser of the topic editors.
 */
@EFragment
public class PhotoAlbumForTopicFragment extends PhotoAlbumFragment {

	@Override
	void createFowardAction(int selectPhotoSize, int availableTotalPhotoSize) {
		((PhotoAlbumForTopicFragmentActivity) getActivity()).createFowardAction(selectPhotoSize, availableTotalPhotoSize);
	}
}
