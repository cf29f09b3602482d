/*
 * Turns an image Uri into a file path. File Uris give their own path, picked documents are mapped
 * to one media store row, and any other Uri is queried directly for its DATA column.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file behind a picked picture's Uri.
 */
public class PhotoGetPathUtil {

	public static String getPath(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String selection = null;
		String[] args = null;
		if (DocumentsContract.isDocumentUri(context, uri)) {
			// a picked document "image:<id>" of the media provider
			args = new String[] {DocumentsContract.getDocumentId(uri).split(":")[1]};
			selection = MediaStore.Images.Media._ID + "=?";
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		// Stays an empty string when the query gives no cursor or no rows.
		String path = "";
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, selection, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
