/*
 * Composes a notice of at most 200 characters and sends it to a recipient set given by a tag and a
 * JSON list of NoticeType entries. onActivityCreated picks default recipients from the account
 * role: school and healthcare accounts address the garden (type 4, tag "g<gardenID>_j4") and may
 * open the receiver selector, while other roles address their class (type 6, tag "c<classID>_j2")
 * with the selector hidden. A selector result replaces tag, object and the shown names. Send posts
 * content, object, tag and user name, and on success closes the activity with RESULT_OK.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ItemData;
import net.dalravo.mobile.ui.bean.NoticeType;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.protal.NoticeReceiverSelecterActivity;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * 发布消息
 */
@EFragment(R.layout.send_notify)
public class SendNotifyFragment extends Fragment implements View.OnClickListener {
	private static String TAG = "SendNotifyFragment ";
	@ViewById(R.id.content)
	public EditText content;
	@ViewById(R.id.count)
	public TextView countText;
	@ViewById(R.id.from_user)
	public TextView fromUser;
	@App
	public MyApplication application;

	@Bean
	public MyServiceProvider serviceProvider;
	@Bean
	public Jacksons jacksons;

	/**
	 * String form of noticeTypeList from jacksons; rebuilt whenever that list changes and sent as
	 * is.
	 */
	private String object;
	private String tag;
	private CharSequence tempInput = null;
	boolean isEdit = true;
	private String type = "1";

	/**
	 * Receivers last returned by the selector, handed back to it on the next open.
	 */
	private ArrayList<ItemData> dataList = new ArrayList<ItemData>();
	private ArrayList<NoticeType> noticeTypeList = new ArrayList<NoticeType>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getView().findViewById(R.id.send).setOnClickListener(this);
		// 设置权限
		String gid = application.getCurrentUser().getLoginInfo().getGardenID();
		String classid = application.getCurrentUser().getLoginInfo().getClassID();
		application.getCurrentUser().getLoginInfo().getGradeid();
		application.getCurrentUser().getLoginInfo().getDepartmentID();

		if (application.getAccountRole().equals(Role.SCHOOL)
				|| application.getAccountRole().equals(Role.HEALTHCARE)) {
			// A garden ID of "12" gives "g12_j4".
			tag = "g" + gid + "_j4";
			fromUser.setText("本园老师");
			getView().findViewById(R.id.touser).setOnClickListener(this);
			// 编辑接收人
			NoticeType noticeType = new NoticeType();
			noticeType.setTypeID(4);
			noticeType.setTypeValue(application.getCurrentUser().getLoginInfo()
					.getGardenID());
			noticeTypeList.add(noticeType);
			// If serialization fails, object keeps its earlier value (null on the first pass), and
			// SendNotice later receives that value.
			try {
				object = jacksons.readAsString(noticeTypeList);
			} catch (Jacksons.JsonException e) {
				e.printStackTrace();
				LogHelper.e(TAG, "object:" + object);
			}
		} else {
			tag = "c" + classid + "_j2";
			fromUser.setText("全体家长");
			getView().findViewById(R.id.touser).setVisibility(View.GONE);
			// 编辑接收人
			NoticeType noticeType = new NoticeType();
			noticeType.setTypeID(6);
			noticeType.setTypeValue(application.getCurrentUser().getLoginInfo()
					.getClassID());
			noticeTypeList.add(noticeType);
			try {
				object = jacksons.readAsString(noticeTypeList);
			} catch (Jacksons.JsonException e) {
				e.printStackTrace();
				LogHelper.e(TAG, "object:" + object);
			}

		}
		content.addTextChangedListener(new MaxLengthWatcher(200, content,
				countText));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.touser:
			NoticeReceiverSelecterActivity.startActivity(getActivity(),
					dataList);
			break;
		case R.id.send:
			sendNewNotify();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送新消息
	 */
	public void sendNewNotify() {
		final String cont = content.getText().toString();
		// Empty and whitespace-only text get different messages; "   " trims to "", so nothing is
		// sent.
		if (TextUtils.isEmpty(cont)) {
			Toast.makeText(getActivity(), "内容不能为空~", Toast.LENGTH_LONG).show();
		} else {
			if ("".equals(cont.trim())) {
				ToastFactory.showToast(getActivity(), "不能只输入空格!");
				return;
			} else {
				new SafeAsyncTask<Boolean>() {
					@Override
					protected void onPreExecute() throws Exception {
						CustomProgressDialog.startProgressDialog(getActivity(),
								"正在发送通知, 请稍等~");
					}

					@Override
					public Boolean call() throws Exception {
						return serviceProvider.getMyService(application)
								.SendNotice(
										cont,
										object,
										tag,
										application.getCurrentUser().getLoginInfo()
												.getUserName());
					}

					@Override
					protected void onSuccess(Boolean resultData)
							throws Exception {
						if (getActivity() != null) {
							CustomProgressDialog.stopProgressDialog();
							// On true the Intent carries "result" = true and the activity
							// finishes; on false it stays open with the text intact.
							if (resultData) {
								Toast.makeText(getActivity(), "发送成功~",
										Toast.LENGTH_LONG).show();
								Intent intent = new Intent();
								intent.putExtra("result", true);
								getActivity().setResult(Activity.RESULT_OK,
										intent);
								getActivity().finish();
							} else {
								Toast.makeText(getActivity(), "发送失败~",
										Toast.LENGTH_LONG).show();
							}
						}
					}

					@Override
					protected void onThrowable(Throwable t)
							throws RuntimeException {
						super.onThrowable(t);
						// A thrown error skips onSuccess, so the dialog must also be stopped here.
						CustomProgressDialog.stopProgressDialog();
					}
				}.execute();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with data for the receiver request code is applied; anything else
		// keeps the current recipients.
		if (requestCode != NoticeReceiverSelecterActivity.Req_Code_Receiver || resultCode != Activity.RESULT_OK
				|| data == null) {
			return;
		}
		dataList = data
				.<ItemData>getParcelableArrayListExtra("datas");
		// An empty or missing list leaves tag, object and label unchanged.
		if (dataList != null && dataList.size() > 0) {
			tag = data.getStringExtra("tag");
			noticeTypeList.clear();
			String title = "";
			// Titles are joined by commas with none trailing: ["A", "B"] gives "A,B". Each item's
			// type ID and value become one NoticeType, replacing the role default.
			for (int i = 0; i < dataList.size(); i++) {
				if (i == dataList.size() - 1) {
					title = title + dataList.get(i).getTitle();
				} else {
					title = title + dataList.get(i).getTitle() + ",";
				}
				NoticeType noticeType = new NoticeType();
				noticeType.setTypeID(dataList.get(i).getTypeId());
				noticeType.setTypeValue(dataList.get(i).getTypeValue());
				noticeTypeList.add(noticeType);
			}
			try {
				object = jacksons.readAsString(noticeTypeList);
			} catch (Jacksons.JsonException e) {
				e.printStackTrace();
				LogHelper.e(TAG, "JsonException:" + e);
			}
			LogHelper.i(TAG, "object:" + object);
			fromUser.setText(title);
		}

	}

	public class MaxLengthWatcher implements TextWatcher {

		private int maxLen = 0;
		private EditText editText = null;
		private TextView countText = null;

		public MaxLengthWatcher(int maxLen, EditText editText,
				TextView countText) {

			this.maxLen = maxLen;
			this.editText = editText;
			this.countText = countText;

		}

		public void afterTextChanged(Editable arg0) {

		}

		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		/**
		 * Reads the field's full text rather than the arguments. setText here fires this callback
		 * again, but that pass sees exactly maxLen characters and takes the else branch, so
		 * recursion stops after one level.
		 */
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			Editable editable = editText.getText();
			int len = editable.length();

			if (len > maxLen) {
				// With maxLen 200, a paste giving 230 characters and the cursor at 230 keeps the
				// first 200 and clamps the cursor to 200. The label then reads 200/200, while a
				// cursor at 50 would stay at 50.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String text = editable.toString();
				// 截取新字符串
				String newStr = text.substring(0, maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				LogHelper.i(TAG, "newLen: " + newLen);
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
				countText.setText("输入字数: " + newLen + "/" + maxLen);

			} else {
				countText.setText("输入字数: " + len + "/" + maxLen);
			}
		}

	}
}
