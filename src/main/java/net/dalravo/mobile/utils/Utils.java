/*
 * Holds the app's storage folders, all under a "dalravo" folder on external storage and each
 * ending in "/". It also has small helpers: dp to pixel conversion, file extensions, a mobile
 * number check, checking for and launching another app, and starting the in-app APK download, with
 * a confirmation first when on mobile data.
 */
package net.dalravo.mobile.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import net.dalravo.mobile.ui.VideoYunNanYiDongDownload;
import net.dalravo.mobile.widget.DialogStyleTwo;

public class Utils {

	/**
	 * Read once when the class loads, and the public paths are built from it at that moment.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/dalravo/";

	public static String VideoListPath = ROOT + "videolist/";
	public static String Camera_Footprint = ROOT + "camera/";
	public static String Camera_Footprint_Temp = ROOT + "camera_temp/";
	public static String CameraSavePath = ROOT + "camera_save/";

	public static int Dp2Px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 is 4.5, and
		// adding 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The extension of a file name, "mp4" for "a/b.mp4"; "" when it has none.
	 */
	public static String getPreFix(String fileName) {
		int dot = fileName.lastIndexOf('.');
		// Only the last dot counts: "a.tar.gz" gives "gz", and "name." gives an empty string.
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/**
	 * A mainland mobile number: eleven digits starting with 1 and a network digit 3 to 9.
	 */
	public static boolean isMobileNO(String mobile) {
		// matches must cover the whole string, so spaces or a +86 prefix fail; null gives false.
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}

	public static boolean isAviliable(Context context, String packageName) {
		try {
			// NameNotFoundException is the not-installed signal; getting any package info means
			// the app is installed.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void openApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		// The intent is null when the package is missing or has no launcher activity, and then
		// nothing happens.
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	/**
	 * Asks before downloading over the mobile network.
	 */
	public static void mobileOtherContent(final Context context, final String url, final String packageName,
			final String apkName) {
		new DialogStyleTwo.Builder(context).setMessage("当前为移动网络，下载会消耗流量，是否继续？")
				.setNegativeButton("否", null)
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the 是 button starts the download; 否 is given no listener of its
						// own.
						downloadOtherApk(context, url, packageName, apkName);
					}
				}).create().show();
	}

	public static void downloadOtherApk(Context context, String url, String packageName, String apkName) {
		// The download screen gets the url, package name and apk name as string extras under these
		// three keys.
		Intent intent = new Intent(context, VideoYunNanYiDongDownload.class);
		intent.putExtra("key_download_url", url);
		intent.putExtra("key_download_packge_name", packageName);
		intent.putExtra("key_download_apk_name", apkName);
		context.startActivity(intent);
	}
}
