/*
 * Sends the typed text through the service provider on a background task, with a progress dialog
 * shown first and always closed at the end. A refusal or a network error keeps the screen open and
 * shows a toast.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ResultData;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * The editor of a comment on the item the argument subId names.
 */
@EFragment(R.layout.comment)
public class CommentFragment extends BaseFragment {

	@ViewById(R.id.comment_content)
	public EditText content;

	@Bean
	public MyServiceProvider serviceProvider;

	/**
	 * Posts the text; once the server takes it the screen closes with RESULT_OK.
	 */
	public void publicComment() {
		final String text = content.getText().toString();
		// Empty text is refused here and nothing is sent; text of only spaces is not empty and is
		// sent.
		if (TextUtils.isEmpty(text)) {
			ToastUtil.showMessage(getActivity(), "内容不能为空~");
			return;
		}
		new SafeAsyncTask<ResultData>() {
			@Override
			protected void onPreExecute() throws Exception {
				CustomProgressDialog.startProgressDialog(getActivity(), "评论中...");
			}

			@Override
			public ResultData call() throws Exception {
				// The item id is read from the fragment arguments under subId, so the arguments
				// must have been set.
				return serviceProvider.getMyService(application).publicComment(
						getArguments().getString("subId"), text);
			}

			@Override
			protected void onSuccess(ResultData result) throws Exception {
				// The activity may be gone by the time the reply comes; then the reply is dropped.
				if (getActivity() == null) {
					return;
				}
				// A false boolvalue is the server refusing the comment.
				if (result.getCommonreturn().isBoolvalue()) {
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				} else {
					ToastUtil.showMessage(getActivity(), "评论失败~");
				}
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				if (getActivity() != null) {
					ToastUtil.showMessage(getActivity(), R.string.network_err);
				}
			}

			@Override
			protected void onFinally() throws RuntimeException {
				// Runs after success and failure alike, so the dialog never stays up.
				CustomProgressDialog.stopProgressDialog();
			}
		}.execute();
	}
}
