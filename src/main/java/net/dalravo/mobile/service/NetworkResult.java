/*
 * A Handler bound to the main looper, so messages sent from any worker thread are handled on the
 * main thread. show starts a progress dialog before a request, and every incoming message stops
 * it. The constants give the what codes and the bundle key that WebServer and ApiService use.
 */
package net.dalravo.mobile.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.dalravo.mobile.widget.CustomProgressDialog;

/**
 * Receives a request's reply on the main thread: what is OK, FAIL or ERROR and the body is under
 * the bundle key data. show() keeps a progress dialog up until the reply.
 */
public class NetworkResult extends Handler {

	public static final String data = "data";
	public static final int FAIL = 2;
	public static final int ERROR = 3;
	public static final int OK = 4;

	private final Context context;
	private final String text;

	public NetworkResult(Context context, String title, String text) {
		// Binding to the main looper lets worker threads reply directly, whichever thread built
		// this handler.
		super(Looper.getMainLooper());
		this.context = context;
		this.text = text;
	}

	public void show() {
		CustomProgressDialog.startProgressDialog(context, text);
	}

	@Override
	public void handleMessage(Message msg) {
		CustomProgressDialog.stopProgressDialog();
	}
}
