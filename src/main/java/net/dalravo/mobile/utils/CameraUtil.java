/*
 * Starts the camera or the gallery for a result. For the camera, the target file is chosen
 * beforehand and its path is kept in the "camera" preferences, where getResultPhotoPath reads it
 * back once the result arrives.
 */
package net.dalravo.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes a photo with the camera app, or picks one from the gallery.
 */
public class CameraUtil {

	private static final String PHOTO_PATH = "camera_photo_path";

	/**
	 * The camera writes the photo to dir/name; getResultPhotoPath gives that path back.
	 */
	public static void takePhoto(Activity activity, String dir, String name, int requestCode) {
		File folder = new File(dir);
		folder.mkdirs();
		File photo = new File(folder, name);
		// Kept in preferences rather than in a field, so the path is still there if the activity
		// is recreated before the result arrives.
		new SpUtil(activity, "camera").setValue(PHOTO_PATH, photo.getAbsolutePath());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		activity.startActivityForResult(intent, requestCode);
	}

	public static String genFileName() {
		// Gives names of the form IMG_yyyyMMdd_HHmmss.jpg; Locale.US keeps the digits ASCII, and
		// two calls within one second give the same name.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
	}

	public static void doPickPhotoFromGallery(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * The photo the camera took: the file named to it, under the given folder.
	 */
	public static String getResultPhotoPath(Context context, Intent data, String dir) {
		String path = new SpUtil(context, "camera").getValue(PHOTO_PATH, "");
		// Only the stored file name is used, so dir should be the folder that was given to
		// takePhoto.
		return new File(dir, new File(path).getName()).getAbsolutePath();
	}
}
