/*
 * Subclass of PhotoAlbumForTopicFragment that fills the parent's fields. It sets application
 * before the parent's onCreate runs. Once onViewCreated runs, it sets the view fields by id from
 * the inflated content view. onCreateView keeps the view the parent returns so that findViewById
 * can search it. The builder creates an instance whose arguments bundle is empty.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

public final class PhotoAlbumForTopicFragment_ extends PhotoAlbumForTopicFragment {

	private View contentView_ ;

	private void init_(Bundle savedInstanceState) {
		// getActivity() is non-null here because onCreate runs while the fragment is attached.
		application = ((MyApplication) (getActivity().getApplication()));
	}

	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that the parent's onCreate can already use application.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		
	}

	private void afterSetContentView_() {
		mPhotoAlbumAllLinela = ((LinearLayout) (findViewById(R.id.photo_album_all_linela)));
		mPhotoAlbumGridview = ((GridView) (findViewById(R.id.photo_album_gridview)));
		photoAlbumName = ((TextView) (findViewById(R.id.photo_album_all_text)));
		viewText = ((TextView) (findViewById(R.id.photo_album_view_text)));
		mPhotoAlbumViewLinela = ((LinearLayout) (findViewById(R.id.photo_album_view_linela)));
		mPhotoAlbumNoPicLinela = ((LinearLayout) (findViewById(R.id.photo_album_no_pic_linela)));
		mPhotoAlbumBottom = ((RelativeLayout) (findViewById(R.id.photo_album_bottom_linela)));
		root = findViewById(R.id.root);
		progressBar = ((ProgressBar) (findViewById(R.id.pb_loading)));
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so that findViewById searches this view; it is assigned before onViewCreated, which
		// needs it.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		return contentView_;
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after super.onViewCreated, so the parent's onViewCreated executes before these
		// fields are assigned here.
		afterSetContentView_();
	}

	public View findViewById(int id) {
		// Returns null before onCreateView or when the parent returned no view, so the casts above
		// then leave the fields null.
		return contentView_ == null ? null : contentView_.findViewById(id);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	public static class FragmentBuilder_ {
		private Bundle args_;

		private FragmentBuilder_() {
			args_ = new Bundle();
		}

		/**
		 * The builder has no setters, so the fragment gets an empty, non-null arguments bundle.
		 */
		public PhotoAlbumForTopicFragment build() {
			PhotoAlbumForTopicFragment_ fragment_ = new PhotoAlbumForTopicFragment_();
			fragment_.setArguments(args_);
			return fragment_;
		}
	}

}
