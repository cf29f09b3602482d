/*
 * Reads the picture's EXIF orientation and, only when it says 90, 180 or 270 degrees, decodes the
 * file, rotates the bitmap by that angle and writes it back over the same path as JPEG. All of
 * this runs on a new thread. The result goes back through a Handler bound to the main looper, so
 * roteSuccess and roteFail run on the main thread.
 */
package net.dalravo.mobile.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;

import net.dalravo.mobile.internal.RotePictureInterface;

/**
 * Turns a photo upright on a worker thread as its EXIF orientation says, rewriting the file, then
 * tells the callback on the main thread.
 */
public class RotePicture {

	private final int id;
	private final String path;
	private final RotePictureInterface callback;

	public RotePicture(int id, String path, RotePictureInterface callback) {
		this.id = id;
		this.path = path;
		this.callback = callback;
	}

	public void rotePicture() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String error = null;
				try {
					int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
					// Mirrored and all other orientations map to 0, so such files are left
					// untouched and still reported as a success.
					int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
							: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
					if (degrees != 0) {
						Bitmap bitmap = BitmapFactory.decodeFile(path);
						Matrix matrix = new Matrix();
						matrix.postRotate(degrees);
						Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						FileOutputStream out = new FileOutputStream(path);
						upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
						out.close();
					}
				} catch (Exception e) {
					// Any exception from reading, decoding or writing ends here and is passed on
					// as its text.
					error = String.valueOf(e);
				}
				final String failure = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (failure == null) {
							callback.roteSuccess(id);
						} else {
							callback.roteFail(id, failure);
						}
					}
				});
			}
		}.start();
	}
}
