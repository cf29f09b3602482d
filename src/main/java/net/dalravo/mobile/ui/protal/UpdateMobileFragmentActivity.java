/*
 * startActivity packs the user id, type and current number into an intent and starts this screen
 * for a result. afterViews adds UpdateMobileFragment_ with those extras and a 保存 action. save
 * checks the number's format, sends it on a background task behind a progress dialog, and on a
 * true server result closes the screen.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.ResultData;
import net.dalravo.mobile.ui.protal.fragment.UpdateMobileFragment_;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.Utils;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * Edits a mobile number: the user's own (type 0) or a guardian's (type 1, by id). A saved number
 * ends request 10801 with RESULT_OK.
 */
@EActivity(R.layout.actionbar_layout)
public class UpdateMobileFragmentActivity extends BaseFragmentActivity {

	/**
	 * The editor fragment; save reads the typed number from it.
	 */
	private UpdateMobileFragment_ fragment_;

	/**
	 * context must be an Activity, since the cast below throws otherwise; userId must not be null,
	 * since intValue unboxes it.
	 */
	public static void startActivity(Context context, Integer userId, int type, String mobile) {
		Intent intent = new Intent(context, UpdateMobileFragmentActivity_.class);
		intent.putExtra("user_id", userId.intValue());
		intent.putExtra("type", type);
		intent.putExtra("mobile", mobile);
		((Activity) context).startActivityForResult(intent, 10801);
	}

	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("修改手机号");
		getMyActionBar().addAction(new ActionBar.IntentAction(this, "保存") {
			@Override
			public void performAction(View view) {
				save();
			}
		});
		fragment_ = new UpdateMobileFragment_();
		fragment_.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.content, fragment_).commit();
	}

	private void save() {
		// Leading and trailing spaces are removed before the check and before sending.
		final String mobile = fragment_.getMobile().trim();
		// Both default to 0 when the extra is missing.
		final int type = getIntent().getIntExtra("type", 0);
		final int userId = getIntent().getIntExtra("user_id", 0);
		// A badly formed number stops here with a toast, and no request is sent.
		if (!Utils.isMobileNO(mobile)) {
			ToastFactory.showToast(this, "手机格式错误!");
			return;
		}
		new SafeAsyncTask<ResultData>() {
			@Override
			protected void onPreExecute() throws Exception {
				// The dialog opened here is closed in onFinally.
				CustomProgressDialog.startProgressDialog(UpdateMobileFragmentActivity.this, "保存中...");
			}

			@Override
			public ResultData call() throws Exception {
				// userId, type and mobile were read from the intent before the task started, so
				// the call uses those values.
				return new ApiService(application).updatePersonMobile(userId, type, mobile);
			}

			@Override
			protected void onSuccess(ResultData result) throws Exception {
				// A false boolvalue keeps the screen open with a failure toast, so the user can
				// try again.
				if (!result.getCommonreturn().isBoolvalue()) {
					ToastFactory.showToast(UpdateMobileFragmentActivity.this, "修改失败~");
					return;
				}
				// Only the user's own number (type 0) is written into the current login and saved;
				// a guardian's number leaves the stored login untouched.
				if (type == 0) {
					application.getCurrentUser().getLoginInfo().phone = mobile;
					application.saveLoginAccount(application.getCurrentUser());
				}
				ToastFactory.showToast(UpdateMobileFragmentActivity.this, "修改成功~");
				// RESULT_OK tells the caller, waiting on request 10801, that the number was saved.
				setResult(RESULT_OK);
				finish();
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// Any exception from the call shows the same network toast, whatever its cause.
				ToastFactory.showToast(UpdateMobileFragmentActivity.this, "网络异常");
			}

			@Override
			protected void onFinally() throws RuntimeException {
				CustomProgressDialog.stopProgressDialog();
			}
		}.execute();
	}
}
