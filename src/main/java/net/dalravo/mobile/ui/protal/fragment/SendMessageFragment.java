/*
 * Replies to a received message. After the views are bound it looks up the sender's name in the
 * background and shows it, and the send button posts the trimmed text back to that sender under
 * the message's parent id. The MessageData comes from the "data" argument and must be present
 * before afterViews runs, since both background calls read it. A send disables the button until
 * the request ends, and a confirmed send closes the activity.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.db.MessageData;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * Answers a message received: shows its sender and sends the typed text to the sender, in the
 * same conversation (the MessageData's parent id).
 */
@EFragment
public class SendMessageFragment extends Fragment {

	@App
	public MyApplication application;
	@Bean
	public MyServiceProvider serviceProvider;
	@ViewById(R.id.from_user_single)
	TextView fromUserSingle;
	@ViewById(R.id.send_btn)
	Button sendBtn;
	@ViewById(R.id.content)
	EditText content;
	@ViewById(R.id.from_user_relayout)
	RelativeLayout fromUserReLayout;
	@ViewById(R.id.from_user_line)
	LinearLayout fromUserLayout;
	@ViewById(R.id.from_user)
	TextView fromUser;
	@ViewById(R.id.select_user)
	Button selectUser;
	@ViewById(R.id.send_message_line)
	View line;

	private MessageData data;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.send_message, container, false);
	}

	@AfterViews
	void afterViews() {
		// Read here so data is set before the name lookup and the click listener that both use it.
		data = (MessageData) getArguments().getSerializable("data");
		new SafeAsyncTask<String>() {
			@Override
			public String call() throws Exception {
				return serviceProvider.getMyService(application).getPersonName(data.getSendID());
			}

			@Override
			protected void onSuccess(String name) throws Exception {
				fromUserSingle.setText(name);
			}
		}.execute();
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means text of only spaces counts as empty and is refused in send.
				send(content.getText().toString().trim());
			}
		});
	}

	private void send(final String text) {
		if (text.length() == 0) {
			ToastUtil.showMessage(getActivity(), "请输入消息内容~");
			return;
		}
		// Disabled so a second tap cannot send the same text again while the first request runs;
		// onFinally re-enables it whatever the outcome.
		sendBtn.setEnabled(false);
		new SafeAsyncTask<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				return serviceProvider.getMyService(application)
						.sendMessage(data.getSendID(), data.getParentId(), text);
			}

			@Override
			protected void onSuccess(Boolean sent) throws Exception {
				// A false reply keeps the screen open with the typed text so it can be sent again.
				if (sent) {
					ToastUtil.showMessage(getActivity(), "发送成功~");
					getActivity().finish();
				} else {
					ToastUtil.showMessage(getActivity(), "发送失败~");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				ToastUtil.showMessage(getActivity(), R.string.network_err);
			}

			@Override
			protected void onFinally() throws RuntimeException {
				sendBtn.setEnabled(true);
			}
		}.execute();
	}
}
