/*
 * One shared instance decodes thumbnails one at a time on a single worker thread, caches them by
 * path and posts each result to the main thread. Because there is only one worker, a task waiting
 * between lock and unlock holds up the whole queue, while cached pictures still show at once.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails of local picture files: decoded small on a worker thread and kept in memory.
 * While locked (a list is scrolling) no new picture is decoded.
 */
public class ImageLoaderMyself {

	private static final int THUMBNAIL = 200;
	private static ImageLoaderMyself instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The capacity of 4 << 20 is counted in bitmap bytes through sizeOf, so about 4 MiB of decoded
	 * pixels stay cached.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 << 20) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private boolean locked;

	public static synchronized ImageLoaderMyself getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderMyself();
		}
		return instance;
	}

	public synchronized void lock() {
		locked = true;
	}

	public synchronized void unlock() {
		locked = false;
		notifyAll();
	}

	/**
	 * The view shows the file at path once it is decoded, unless it has been given another path
	 * meanwhile.
	 */
	public void addTask(final String path, final ImageView view, int id) {
		// The tag marks the path this view last asked for; the posted result checks it, so a
		// recycled row never shows an older picture.
		view.setTag(path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (ImageLoaderMyself.this) {
						while (locked) {
							ImageLoaderMyself.this.wait();
						}
					}
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(path, options);
					// Example: a 3000 x 2000 picture gives 3000 / 200 = 15; the decoder rounds the
					// sample size down to a power of two, 8, giving 375 x 250.
					options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMBNAIL);
					options.inJustDecodeBounds = false;
					final Bitmap decoded = BitmapFactory.decodeFile(path, options);
					// A file that cannot be decoded is not cached, so a later request tries it
					// again.
					if (decoded == null) {
						return;
					}
					cache.put(path, decoded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (path.equals(view.getTag())) {
								view.setImageBitmap(decoded);
							}
						}
					});
				} catch (Exception e) {
					// An interrupted wait also ends here, and that picture is skipped.
					LogHelper.e("ImageLoaderMyself", "decode " + path + ": " + e);
				}
			}
		});
	}
}
