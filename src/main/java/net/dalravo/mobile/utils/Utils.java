package net.dalravo.mobile.utils;

import android.content.Context;
import android.os.Environment;

public class Utils {

	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/dalravo/";

	public static String VideoListPath = ROOT + "videolist/";
	public static String Camera_Footprint = ROOT + "camera/";
	public static String Camera_Footprint_Temp = ROOT + "camera_temp/";
	public static String CameraSavePath = ROOT + "camera_save/";

	public static int Dp2Px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * The extension of a file name, "mp4" for "a/b.mp4"; "" when it has none.
	 */
	public static String getPreFix(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}

	/**
	 * A mainland mobile number: eleven digits starting with 1 and a network digit 3 to 9.
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("1[3-9]\\d{9}");
	}
}
