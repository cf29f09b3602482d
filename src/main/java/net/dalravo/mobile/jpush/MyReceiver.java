/*
 * Receives JPush broadcasts and branches on the intent action. Custom messages become a locally
 * built notification. Delivered notifications raise a shared badge count. Opened notifications
 * start an activity right away. Both the custom-message path and the opened path turn the JSON
 * extras into a target intent through a type switch (handleMessage or handleNewMessage); types
 * that need no navigation yield null. With no logged-in user, the login activity becomes the
 * target and the raw extras travel along as "msg_extras". getYwdgStatus reads the person mode info
 * from the application field, which onReceive sets first, to choose between the main screen and
 * the feature screen.
 */
package net.dalravo.mobile.jpush;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.autoupdate.AppUpdate;
import net.dalravo.mobile.autoupdate.AppUpdateService;
import net.dalravo.mobile.autoupdate.internal.SimpleJSONParser;
import net.dalravo.mobile.db.MessageData;
import net.dalravo.mobile.shortcutbadger.ShortcutBadgeException;
import net.dalravo.mobile.shortcutbadger.ShortcutBadger;
import net.dalravo.mobile.ui.GardenShareFragmentActivity_;
import net.dalravo.mobile.ui.protal.LoginActivity_;
import net.dalravo.mobile.ui.protal.MainActivity_;
import net.dalravo.mobile.ui.protal.NoticeFragmentActivity;
import net.dalravo.mobile.ui.protal.SendMessageFragmentActivity_;
import net.dalravo.mobile.ui.student.AttendanceFragmentActivity_;
import net.dalravo.mobile.utils.AppUtils;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "MyReceiver";
	/**
	 * Static counter that is pre-incremented for every custom message, so the first one uses 2 as
	 * both the PendingIntent request code and the notification id; it starts again from 1 in a new
	 * process.
	 */
	private static int id = 1;
	/**
	 * Assigned at the top of each onReceive and read by getYwdgStatus, so it must be set before
	 * handleNewMessage runs.
	 */
	private MyApplication application;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The cast requires the application class to be MyApplication; any other class throws
		// ClassCastException here.
		application = (MyApplication) context.getApplicationContext();
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String trueRegId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {

			// 自定义消息：自行创建通知
			String title = bundle.getString(JPushInterface.EXTRA_TITLE);
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			LogHelper.i(TAG, "title:" + title + " message：" + message);

			// Uses the icon, the title as ticker text and the current time; FLAG_AUTO_CANCEL
			// removes the notification when tapped, and the defaults add sound and vibration.
			Notification notification = new Notification(R.drawable.ic_launcher,
					title, System.currentTimeMillis());
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

			String jsonExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			// handleMessage returns null for types 6 and 9, and then no notification is posted at
			// all.
			final MsgData msgData = handleMessage(context, jsonExtras);

			if (msgData != null) {
				Intent msgIntent = msgData.getIntent();
				if (null == msgIntent) {
					LogHelper.e(TAG, " msgIntent == null");
				}

				MyApplication app = AppUtils.getMyApplication();
				// If the application, its current user or the login info is missing, the target is
				// swapped for the login screen. The original target's extras are carried over (for
				// type 3, the "data" MessageData and "Is_Get_Message"), plus the raw JSON, so the
				// login screen gets the same payload.
				if (app == null || app.getCurrentUser() == null
						|| app.getCurrentUser().getLoginInfo() == null) {
					Bundle bundle_result = msgIntent.getExtras();
					msgIntent = new Intent(context, LoginActivity_.class);
					msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					if (jsonExtras != null) {
						msgIntent.putExtra("msg_extras", jsonExtras);
					}
					if (bundle_result != null) {
						msgIntent.putExtras(bundle_result);
					}
				}

				// setFlags replaces any earlier flags on both branches; NEW_TASK is needed because
				// a receiver context is not an activity.
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// With FLAG_UPDATE_CURRENT, a reused request code would overwrite the extras of an
				// earlier pending intent. The fresh code from ++id keeps each notification's
				// target separate.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, ++id, msgIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(context, title, message,
						pendingIntent);
				NotificationManager nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// Posting under the same fresh id shows each message as its own notification
				// instead of replacing the previous one.
				nm.notify(id, notification);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			int notifactionId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			// A process-wide counter that grows by one for each delivered notification and is
			// pushed to the launcher badge; a badge failure is only printed.
			JpushContent.MESSAGECOUNT++;
			try {
				ShortcutBadger.setBadge(context, JpushContent.MESSAGECOUNT);
			} catch (ShortcutBadgeException e) {
				e.printStackTrace();
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			String jsonExtras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			MyApplication app = AppUtils.getMyApplication();
			// The login check runs before any parsing, so a logged-out user always lands on the
			// login screen, with the extras attached when present.
			if (app == null || app.getCurrentUser() == null
					|| app.getCurrentUser().getLoginInfo() == null) {
				Intent msgIntent = new Intent(context, LoginActivity_.class);
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (jsonExtras != null) {
					msgIntent.putExtra("msg_extras", jsonExtras);
				}
				context.startActivity(msgIntent);
				return;
			}
			// For types 2 and 4 this also sets JpushContent.JPUSH_TO_MAIN and JPUSH_CONTENT as a
			// side effect before the activity starts.
			MsgData msgData = handleNewMessage(context,jsonExtras);

			if(msgData != null) {
				Intent msgIntent = msgData.getIntent();
				if (null == msgIntent) {
					LogHelper.e(TAG, " msgIntent == null");
				}
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(msgIntent);
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			LogHelper.d(TAG,
					"RICH PUSH CALLBACK: "
							+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED_PROXY
				.equals(intent.getAction())) {
			Log.d(TAG, "ACTION_NOTIFICATION_RECEIVED_PROXY: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			// Defaults to false when the extra is absent.
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			LogHelper.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}


	/**
	 * 处理自定义消息，返回通知点击时的跳转数据
	 */
	private MsgData handleMessage(Context context , String jsonExtras) {
		// A null result skips the type switch and falls through to the main-screen intent at the
		// end.
		MsgExtras msgExtras = JsonUtils.parseMsgExtras(jsonExtras);
		if (null != msgExtras) {
			int type = msgExtras.getType();
			if (type == 1) {
				Intent it = new Intent(context, MainActivity_.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return new MsgData(it,true);
			} else if (type == 2) { // 园所通知
				Intent it = new Intent(context, NoticeFragmentActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("from_msg", true);
				return new MsgData(it,true);
			} else if (type == 3) {
				Intent it = new Intent(context, SendMessageFragmentActivity_.class);
				MessageData msgData = new MessageData();
				String personIds = msgExtras.getPersonids();
				msgData.setReceiverID(personIds);// 多个接收人
				// Concatenating with "" turns the sender id into a string. With sendid 12 and
				// personids "34", the parent id built below is "1234".
				String sendId = msgExtras.getSendid() + "";
				msgData.setSendID(sendId);// 发送人
				msgData.setParentId(sendId + personIds);// (发送人与接收人合成唯一标识)
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				bundle.putBoolean("Is_Get_Message", true);
				it.putExtras(bundle);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("from_msg", true);
				return new MsgData(it,true);
			} else if (type == 4) {
                // No NEW_TASK flag is set here; onReceive sets the flags on every returned intent
                // before use.
                Intent it = new Intent(context, AttendanceFragmentActivity_.class);
                it.putExtra("is_from_push", true);
				return new MsgData(it,true);
			} else if (type == 5) { // 好园分享
				Intent i = new Intent(context, GardenShareFragmentActivity_.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("from_msg", true);
				return new MsgData(i,true);
			} else if (type == 6) {
				// Type 6 triggers a version check that appends the installed versionName to the
				// query. A missing package is ignored, and null is returned, so nothing is shown
				// or started.
				AppUpdate appUpdate = AppUpdateService.getAppUpdate(context);
				PackageManager pm = context.getPackageManager();
				PackageInfo pinfo;
				try {
					pinfo = pm.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
					appUpdate
							.checkLatestVersion(
									"http://api.schoolapp.example/photo.asmx/GetAppVersion?appid=YOUR_APP_ID&version="
											+ pinfo.versionName,
									new SimpleJSONParser());
				} catch (PackageManager.NameNotFoundException e) {

				}
				return null;
			} else if(type == 9) { // 通用推送 不做任何处理
				return null;
			}
		}

		// Reached when the extras do not parse or the type is unrecognised, such as 7 or 8.
		Intent i = new Intent(context, MainActivity_.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("from_msg", true);
		return new MsgData(i, true);
	}

	private MsgData handleNewMessage(Context context , String jsonExtras) {//通知点击跳转
		// This is an exact string match; "{ }" with a space goes on to parsing instead.
		if(jsonExtras.equals("{}")){ //如果jsonExtras字段为{},跳转到通知页面
			Intent it = new Intent(context,NoticeFragmentActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			it.putExtra("from_msg", true);
			return new MsgData(it, true);
		}
		NewMsgData newMsgData = JsonUtils.parseNewMsgExtras(jsonExtras);
		// The type, person ids and sender id sit in a nested Extras object, unlike the flat
		// MsgExtras used by handleMessage.
		NewMsgData.Extras msgExtras = newMsgData.getExtras();
		if (null != msgExtras) {
			int type = msgExtras.getType();
			LogHelper.i(TAG, "type:"+type+" personids:"+msgExtras.getPersonids()+" sendid:"+msgExtras.getSendid());
			if (type == 1) {
				Intent it = new Intent(context, MainActivity_.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				return new MsgData(it,true);
			} else if (type == 2) { // 园所通知
				Intent it = new Intent();
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("from_msg", true);
				// Statuses 0–2 send the user to the main screen and record the status in
				// JPUSH_CONTENT; status 3 opens the notice page itself.
				switch (getYwdgStatus("园所通知",context)) {
				case 0:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 0;
					break;
				case 1:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 1;
					break;
				case 2:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 2;
					break;
				case 3:
					it.setClass(context, NoticeFragmentActivity.class);
					break;

				default:
					break;
				}
				return new MsgData(it, true);
			} else if (type == 3) { // 即时通讯
				Intent it = new Intent(context,
						SendMessageFragmentActivity_.class);
				MessageData msgData = new MessageData();
				String personIds = msgExtras.getPersonids();
				msgData.setReceiverID(personIds);// 多个接收人
				String sendId = msgExtras.getSendid() + "";
				msgData.setSendID(sendId);// 发送人
				msgData.setParentId(sendId + personIds);// (发送人与接收人合成唯一标识)
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", msgData);
				bundle.putBoolean("Is_Get_Message", true);
				it.putExtras(bundle);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("from_msg", true);
				return new MsgData(it, true);
			} else if (type == 4) { // 入离园情况
				Intent it = new Intent();
				// Carries both "is_from_push" and "from_msg". Only status 3 opens the attendance
				// page; otherwise the main screen is used, as for type 2.
				it.putExtra("is_from_push", true);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				it.putExtra("from_msg", true);
				switch (getYwdgStatus("入离园情况",context)) {
				case 0:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 0;
					break;
				case 1:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 1;
					break;
				case 2:
					it.setClass(context, MainActivity_.class);
					JpushContent.JPUSH_TO_MAIN = true;
					JpushContent.JPUSH_CONTENT = 2;
					break;
				case 3:
					it.setClass(context, AttendanceFragmentActivity_.class);
					break;

				default:
					break;
				}
				return new MsgData(it, true);
			} else if (type == 5) { // 好园分享
				Intent i = new Intent(context, GardenShareFragmentActivity_.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("from_msg", true);
				return new MsgData(i,true);
			} else if (type == 6) {
				AppUpdate appUpdate = AppUpdateService.getAppUpdate(context);
				PackageManager pm = context.getPackageManager();
				PackageInfo pinfo;
				try {
					pinfo = pm.getPackageInfo(
							context.getPackageName(),
							PackageManager.GET_CONFIGURATIONS);
					appUpdate
							.checkLatestVersion(
									"http://api.schoolapp.example/photo.asmx/GetAppVersion?appid=YOUR_APP_ID&version="
											+ pinfo.versionName,
									new SimpleJSONParser());
				} catch (PackageManager.NameNotFoundException e) {

				}
				return null;
			} else if(type == 9) { // 通用推送 不做任何处理
				return null;
			}
		}

		Intent i = new Intent(context, MainActivity_.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("from_msg", true);
		return new MsgData(i,true);
	}

	@SuppressLint("NewApi")
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
					Log.i(TAG, "This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next().toString();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " +json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					Log.e(TAG, "Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	// 用|切割后判断是否包含cell
	private boolean contains(String content, String cell) {
		boolean flag = false;
		// The pipe is escaped because split takes a regex. Each part is compared exactly, so
		// "a|bc" contains "bc" but not "b"; an empty content yields one empty part.
		String[] parts = content.split("\\|");
		for (String part : parts) {
			if (part.equals(cell)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 *
	 * @param name 类型名称
	 * @param context
	 * @return 0 跳转到首页，1、2 跳转到首页并设置对应内容，3 按原来的页面跳转
	 */
	private int getYwdgStatus(String name,Context context){
		// Without mode info, the caller keeps its original target page.
		if(application.getPersonModeInfo()==null) {
			return 3;
		}
		// In mode 3, the first entry whose name matches decides the result. Status 1 maps garden
		// mode type 2 to 1, type 1 to 2 and anything else to 0. Any other status shows a toast and
		// returns 0. For example, "园所通知" with status 1 and garden type 2 gives 1, so the main
		// screen opens with JPUSH_CONTENT 1.
		if(application.getPersonModeInfo().getIsOpenMode()==3) {
			for(int i = 0;i<application.getPersonModeInfo().getModeList().size();i++){
				if(name.equals(application.getPersonModeInfo().getModeList().get(i).getModeName())){
					if(application.getPersonModeInfo().getModeList().get(i).getModeStatus()==1){
						if(application.getPersonModeInfo().getGardenModeType()==2){
							return 1;
						}else if(application.getPersonModeInfo().getGardenModeType()==1){
							return 2;
						}else {
							return 0;
						}
					}else {
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(context,
								"园所尚未开通此功能哦~快去联系老师吧", 0).show();
						return 0;
					}
				}

			}
		}else if(application.getPersonModeInfo().getIsOpenMode()==1){
			// In mode 1, a matching entry with status 1 returns 3 (the original page). A disabled
			// match only shows a message, and the loop goes on.
			for(int i = 0;i<application.getPersonModeInfo().getModeList().size();i++){
				if(name.equals(application.getPersonModeInfo().getModeList().get(i).getModeName())){
					if(application.getPersonModeInfo().getModeList().get(i).getModeStatus()==1){
						return 3;
					}else {
						ToastUtil.showMessage(context,"园区没有开通此功能~");
					}
				}
			}
		}
		// Reached when no entry matches, when a mode 1 entry is disabled, or when the open mode is
		// neither 1 nor 3.
		return 0;
	}
}
