/*
 * Lists the device's images as albums, one per folder. The media store query returns each image's
 * id and file path, and the parent folder's path groups them, keeping the order in which folders
 * are first met.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.dalravo.mobile.utils.mode.AlbumInfoList;
import net.dalravo.mobile.utils.mode.AlbumItemInfo;

/**
 * Reads the device's pictures from the media store, grouped by the folder that holds them.
 */
public class AlbumHelper {

	private final Context context;

	public AlbumHelper(Context context) {
		this.context = context;
	}

	public ArrayList<AlbumInfoList> prepareLocalImage() {
		// Example: Camera/a.jpg, Pictures/b.jpg, Camera/c.jpg give an album Camera with a and c,
		// then an album Pictures with b.
		LinkedHashMap<String, AlbumInfoList> albums = new LinkedHashMap<String, AlbumInfoList>();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor yields an empty list.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AlbumItemInfo item = new AlbumItemInfo();
				item.setId(cursor.getString(0));
				item.setPath(cursor.getString(1));
				File dir = new File(item.getPath()).getParentFile();
				AlbumInfoList album = albums.get(dir.getPath());
				if (album == null) {
					album = new AlbumInfoList(dir.getName(), dir.getPath());
					albums.put(dir.getPath(), album);
				}
				album.getInfoList().add(item);
			}
			cursor.close();
		}
		return new ArrayList<AlbumInfoList>(albums.values());
	}
}
