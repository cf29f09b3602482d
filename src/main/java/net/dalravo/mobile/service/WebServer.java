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

	private static void send(final Handler handler, final String method, final Object... params) {
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage(NetworkResult.ERROR);
				try {
					for (int i = 1; i < params.length; i += 2) {
						params[i] = params[i] == null ? "" : params[i];
					}
					JsonObject reply = ApiService.call(JsonObject.class, method, params);
					msg.what = reply.get("success").getAsBoolean() ? NetworkResult.OK
							: NetworkResult.FAIL;
					msg.getData().putString(NetworkResult.data, reply.toString());
				} catch (Exception e) {
				}
				handler.sendMessage(msg);
			}
		}.start();
	}
}
