/*
 * Each public method passes its name and parameter pairs to send. send calls ApiService.call on a
 * new thread, reads the reply's success member, and posts one message to the handler. Null values
 * are blanked before the call, and every outcome, including network and parse failures, still
 * reaches the handler.
 */
package net.dalravo.mobile.service;

import android.os.Handler;
import android.os.Message;

import com.google.gson.JsonObject;

/**
 * The topic web service's methods. Each runs on its own thread and replies through the handler:
 * what OK with the reply under NetworkResult.data, FAIL when the server refuses, ERROR when it
 * cannot be asked.
 */
public class WebServer {

	public static void AddTopicVideo(String token, String topicId, String idList, String content,
			String videoUrl, String imageUrl, String voiceUrl, String voiceTime, Handler handler) {
		send(handler, "AddTopicVideo", "token", token, "topicId", topicId, "idList", idList,
				"content", content, "videoUrl", videoUrl, "imageUrl", imageUrl, "voiceUrl",
				voiceUrl, "voiceTime", voiceTime);
	}

	/** A page of the account's class topics, num months from year/month ("0": the newest). */
	public static void GetTopicList(String token, String year, String month, String num, Handler handler) {
		// All values are sent as strings.
		send(handler, "GetTopicList", "token", token, "year", year, "month", month, "num", num);
	}

	/** A page of the class's contents for the topic: its finished ("true") or unfinished students. */
	public static void GetTopicContentList(String token, String classId, String topicId, String finished,
			int pageSize, int page, Handler handler) {
		// pageSize and page are ints and go into the query as decimal text.
		send(handler, "GetTopicContentList", "token", token, "classId", classId, "topicId", topicId, "finished",
				finished, "pageSize", pageSize, "page", page);
	}

	/** A page of the child's topics, num months from year/month ("0": the newest); isFinish: done only. */
	public static void GetStudentTopicList(String token, String year, String month, String num, boolean isFinish,
			Handler handler) {
		// isFinish reaches the server as the text true or false.
		send(handler, "GetStudentTopicList", "token", token, "year", year, "month", month, "num", num, "isFinish",
				isFinish);
	}

	/** Reminds the parents of the students who have not done the topic. */
	public static void AddTeacherAlert(String token, String topicId, Handler handler) {
		send(handler, "AddTeacherAlert", "token", token, "topicId", topicId);
	}

	/** Adds a content to the topic for the students of idList: text, pictures (JSON list), voice. */
	public static void AddTopicContent(String token, String topicId, String idList, String content, String images,
			String voiceUrl, String voiceTime, Handler handler) {
		send(handler, "AddTopicContent", "token", token, "topicId", topicId, "idList", idList, "content", content,
				"images", images, "voiceUrl", voiceUrl, "voiceTime", voiceTime);
	}

	private static void send(final Handler handler, final String method, final Object... params) {
		new Thread() {
			@Override
			public void run() {
				// Starts as ERROR, so any exception below leaves ERROR with no data attached.
				Message msg = handler.obtainMessage(NetworkResult.ERROR);
				try {
					// Starts at index 1 and steps by 2 so that only values change. A null becomes
					// empty text instead of the word null, and the change is made inside the
					// varargs array itself.
					for (int i = 1; i < params.length; i += 2) {
						params[i] = params[i] == null ? "" : params[i];
					}
					// Same request path as ApiService, so this is a GET and any status other than
					// 200 throws.
					JsonObject reply = ApiService.call(JsonObject.class, method, params);
					// A reply without success makes get return null and throws
					// NullPointerException, which the catch turns into ERROR; FAIL replies still
					// carry their body.
					msg.what = reply.get("success").getAsBoolean() ? NetworkResult.OK
							: NetworkResult.FAIL;
					msg.getData().putString(NetworkResult.data, reply.toString());
				} catch (Exception e) {
				}
				// Reached after any Exception, so the handler always gets one message for each
				// Exception-level outcome.
				handler.sendMessage(msg);
			}
		}.start();
	}
}
