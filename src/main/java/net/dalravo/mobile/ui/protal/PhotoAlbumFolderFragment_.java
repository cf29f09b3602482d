/*
 * Sets application from the hosting activity before super.onCreate and keeps the view that the
 * parent's onCreateView returns. Once that view exists, it binds the folder list and the
 * no-picture panel. findViewById looks only inside the kept view, so it answers null before
 * onCreateView or whenever the parent returns no view.
 */
package net.dalravo.mobile.ui.protal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import net.dalravo.mobile.MyApplication;
import net.alrovio.dalravo.R;

public final class PhotoAlbumFolderFragment_
    extends PhotoAlbumFolderFragment
{

    private View contentView_;

    private void init_(Bundle savedInstanceState) {
        // The fragment is already attached in onCreate, so getActivity can reach the application
        // here.
        application = ((MyApplication) getActivity().getApplication());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void afterSetContentView_() {
        mPhotoAlbumListView = ((ListView) findViewById(R.id.photo_album_folder_listview));
        mPhotoAlbumFolderNoPicLinela = ((LinearLayout) findViewById(R.id.photo_album_folder_no_pic_linela));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        afterSetContentView_();
    }

    public View findViewById(int id) {
        return contentView_ == null ? null : contentView_.findViewById(id);
    }

}
