/*
 * Shows a teacher the day's student card records and lets them sign a child out from each row. The
 * loader fetches records only when the login's class id is positive and its grade id is not 6. It
 * keeps the total and left counts and posts a message to mHandler that shows or hides an all-left
 * banner. onLoadFinished swaps the list for a no-class view when the class id is not positive.
 * Each row's button opens an action sheet that sends updateStudentCardRecordNew and refreshes on
 * success; onActivityResult also refreshes on RESULT_OK.
 */
package net.dalravo.mobile.ui.teacher.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.github.kevinsawicki.wishlist.SingleTypeAdapter;
import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.ItemList.SignOutItemListFragement;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.ThrowableLoader;
import net.dalravo.mobile.ui.bean.CardRecordData;
import net.dalravo.mobile.ui.bean.StudentCardRecordData;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.widget.ActionSheetDialog;
import net.alrovio.dalravo.R;

@EFragment
public class SignOutFragment extends
		SignOutItemListFragement<CardRecordData.CardRecord> {
	private static final String TAG = "SignOutFragment ";
	/**
	 * Injected application whose current user's login info supplies the class id and grade id
	 * checked on every load.
	 */
	@App
	MyApplication application;
	/**
	 * Injected provider of the remote service used both for loading records and for sending a
	 * sign-out.
	 */
	@Bean
	protected MyServiceProvider serviceProvider;

	@Override
	public Loader<List<CardRecordData.CardRecord>> onCreateLoader(int id,
			Bundle args) {
		// Captured when the loader is built so that a failed load returns the rows already shown
		// instead of clearing them.
		final List<CardRecordData.CardRecord> initialItems = items;
		return new ThrowableLoader<List<CardRecordData.CardRecord>>(
				getActivity(), items) {
			@Override
			public List<CardRecordData.CardRecord> loadData() throws Exception {
				List<CardRecordData.CardRecord> latest;
				try {
					latest = null;
					CardRecordData rs = null;
					// With no activity, neither branch runs, latest stays null and is turned into
					// an empty list further down.
					if ((getActivity() != null)) {
						// Both ids arrive as strings and are parsed; a non-numeric value throws
						// NumberFormatException, which the outer catch turns into initialItems.
						// Example: class "12", grade "3" fetches; class "0" or grade "6" yields an
						// empty list.
						if ((Integer.parseInt(application.getCurrentUser()
								.getLoginInfo().getClassID())) > 0
								&& (Integer.parseInt(application.getCurrentUser()
										.getLoginInfo().getGradeid())) != 6) // 加载离园人员（ClassID ->0 加载数据）
						{
							// Service failures are logged and passed on, so the outer catch keeps
							// the old items.
							try {
								rs = serviceProvider.getMyService(
										application)
										.getAttendanceStudentCardRecords();
							} catch (Exception e) {
								LogHelper.e(TAG, "Exception:" + e);
								throw e;
							}

						} else {
							latest = Collections.emptyList();
						}
						// rs is also null after the else branch, so the empty list is kept there
						// and the counts keep their values from the previous load.
						if (rs != null) {
							latest = rs.getCardrecords();
							signAllNumber = rs.getSignAllNumber();
							signExitNumber = rs.getSignExitNumber();
							LogHelper.i(TAG, "signAllNumber:" + signAllNumber + " signExitNumber:" + signExitNumber);
							// Equal counts show the all-left banner, including 0 and 0; other counts
							// hide it. Both go through mHandler rather than touching views from the
							// loader.
							if (signExitNumber == signAllNumber) {
								mHandler.sendEmptyMessage(ShowSignExitAllTips);
							} else {
								mHandler.sendEmptyMessage(HideSignExitAllTips);
							}
						} else {
							latest = Collections.emptyList();
						}
					}
					// Covers a response whose getCardrecords() is null, so the adapter never
					// receives null.
					if (latest == null)
						latest = Collections.emptyList();
				} catch (Exception e) {
					// Any failure, including the rethrown service exception and the id parsing,
					// falls back to the list captured at loader creation.
					latest = initialItems;
				}
				return latest;
			}
		};
	}

	/**
	 * Runs after the base class has updated its views, so these visibility changes win. The class
	 * id is parsed again here rather than taken from the loader; with "0" or a negative id only
	 * the no-class view stays visible.
	 */
	@Override
	public void onLoadFinished(Loader<List<CardRecordData.CardRecord>> loader,
			List<CardRecordData.CardRecord> items) {
		super.onLoadFinished(loader, items);
		if ((Integer.parseInt(application.getCurrentUser().getLoginInfo()
				.getClassID())) <= 0) {
			mClassIsNull.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			mSignLoadLinela.setVisibility(View.GONE);
			mSignNoContentLinela.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * The same message is used whatever the exception type.
	 */
	@Override
	protected int getErrorMessage(Exception exception) {
		return R.string.error_loading;
	}

	@Override
	protected SingleTypeAdapter<CardRecordData.CardRecord> createAdapter(
			List<CardRecordData.CardRecord> items) {
		return new AttendanceAdapter(getActivity(),
				R.layout.list_item_sign_out);
	}
	
	class AttendanceAdapter extends
			SingleTypeAdapter<CardRecordData.CardRecord> {

		public AttendanceAdapter(Context context, int layoutResourceId) {
			super(context, layoutResourceId);
		}

		@Override
		protected int[] getChildViewIds() {
			// The array order defines the indices used in update: 0 name, 1 sign-in time, 2 leave
			// time, 3 button container, 4 button.
			return new int[] { R.id.sin_exit_name, R.id.sign_in_time,
					R.id.sign_exit_time, R.id.sign_exit_button_linela, R.id.sign_exit_button};
		}

		@Override
		protected void update(final int position,
				final CardRecordData.CardRecord item) {
			setText(0, item.getSName());
			// The four combinations of isIsRecord and isIsLeave are handled one by one; the
			// sign-out container at index 3 is visible exactly when isIsLeave is false, matching
			// the check made on click.
			if (item.isIsRecord() && !item.isIsLeave()) {//已签到，未签离
				textView(0).setTextColor(getResources().getColor(R.color.sign_name));
				textView(1).setVisibility(View.VISIBLE);
				textView(1).setText("签到:" + item.getInTime());
				textView(2).setVisibility(View.GONE);
				view(3).setVisibility(View.VISIBLE);
			} else if (!item.isIsRecord() && item.isIsLeave()) {//未签到，已签离
				textView(0).setTextColor(getResources().getColor(R.color.sign_info));
				textView(1).setVisibility(View.GONE);
				textView(2).setVisibility(View.VISIBLE);
				textView(2).setText("离园:" + item.getLeaveTime());
				view(3).setVisibility(View.GONE);// 签离按钮消失
			} else if (item.isIsRecord() && item.isIsLeave()) {//已签到，已签离
				textView(0).setTextColor(getResources().getColor(R.color.sign_info));
				textView(1).setVisibility(View.VISIBLE);
				textView(1).setText("签到:" + item.getInTime());
				textView(2).setVisibility(View.VISIBLE);
				textView(2).setText("离园:" + item.getLeaveTime());
				view(3).setVisibility(View.GONE);// 签离按钮消失
			} else {//未签到，未签离
				textView(0).setTextColor(getResources().getColor(R.color.sign_name));
				textView(1).setVisibility(View.GONE);
				textView(2).setVisibility(View.GONE);
				view(3).setVisibility(View.VISIBLE);
			}
			// Rows are recycled, so the listener is replaced on every bind. It reads the record
			// from the fragment's items at click time using the bound position.
			view(4).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final CardRecordData.CardRecord cardRecord = SignOutFragment.this.items.get(position);
					// A record that has already left opens no sheet, even if a stale row still
					// shows the button.
					if (!cardRecord.isIsLeave()) { //未签离才能操作
						ActionSheetDialog.stopDialog();
						// The action sheet takes a label-to-listener map; a TreeMap orders entries
						// by label, and only one entry is added here.
						Map<String, View.OnClickListener> actionMap = new TreeMap<String, View.OnClickListener>();
						actionMap.put("签退", new View.OnClickListener() {
							public void onClick(View v) {
								ActionSheetDialog.stopDialog();
								new SafeAsyncTask<StudentCardRecordData>() {
									@Override
									public StudentCardRecordData call()
											throws Exception {
										// Sends the record's persoid with the fixed value 3 on a
										// background thread.
										return serviceProvider.getMyService(
												application)
												.updateStudentCardRecordNew(
														cardRecord.getPersoid(),
														3);
									}

									@Override
									protected void onSuccess(
											StudentCardRecordData cardRecordData)
											throws Exception {
										// Success needs both a non-null response and errorCode 0;
										// refresh() then reloads through the loader so the row
										// shows the server's new state.
										if (cardRecordData != null
												&& (cardRecordData.errorCode == 0)) {
											if (getActivity() != null) {
												ToastUtil.showMessage(
														getActivity(),
														"签退成功~", Toast.LENGTH_SHORT);
											}
											refresh();
										} else {
											ToastUtil.showMessage(
													getActivity(), "签退失败~",
													Toast.LENGTH_SHORT);
										}
									}

									@Override
									protected void onException(Exception e)
											throws RuntimeException {
										// Failures are only logged after the base handling; no
										// toast is shown for them.
										super.onException(e);
										LogHelper.e(TAG, "Exception: " + e);
									}
								}.execute();
							}
						});
						ActionSheetDialog.startDialog(getActivity(), actionMap, null);
					}
				}
			});
		}
	};
	
	/**
	 * Message ids that show and hide the all-left banner on the main thread.
	 */
	private static final int ShowSignExitAllTips = 1;	
	private static final int HideSignExitAllTips = 2;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * messages sent from loadData are handled there and can change views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ShowSignExitAllTips:
				mSignAllLinela.setVisibility(View.VISIBLE);
				// The banner text is set each time it is shown, not only once.
				mSignAllTextView.setText("今天小朋友表现很好,已经全部离园哦~");
				break;
			case HideSignExitAllTips:
				mSignAllLinela.setVisibility(View.GONE);
				break;
			default:
				break;

			}
		}
	};
	
	/**
	 * Written only by loadData and compared there right after being set, so they always belong to
	 * the latest successful response.
	 */
	private int signAllNumber;
	private int signExitNumber;

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	/**
	 * Any request code is treated alike: RESULT_OK reloads the list and other result codes do
	 * nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			switch (resultCode) {
			case Activity.RESULT_OK:
				refresh();
				break;
			}
		}
	}



}
