package net.dalravo.mobile.album;

import android.support.v4.app.Fragment;

/**
 * PLACEHOLDER until the album area lands.
 */
public class AlbumFragment extends Fragment {
}
