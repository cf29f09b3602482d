/*
 * Shows each class of a garden with its attended and total children. The garden starts as the
 * user's own. A refresh icon shows when the list is empty while offline. GetStudentAttendTask
 * loads the classes for the current gid and hands them to show(), which renders either the list or
 * the empty state. For a school account on a parent garden, GetChildGardenTask fetches the child
 * gardens once so the host activity can offer a garden switch.
 */
package net.dalravo.mobile.ui.school.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;

import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.ClassListData;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.alrovio.dalravo.R;

/**
 * Today's attendance of the children of garden gid, class by class.
 */
@EFragment(R.layout.garden_attend)
public class StudentAttendFragment extends BaseFragment {

	@ViewById(R.id.garden_attend_listview)
	protected ListView mListView;

	@ViewById(R.id.load_and_empty_linela)
	protected LinearLayout mNoContentLinela;

	@ViewById(R.id.pull_nocontent_refresh_imageview)
	protected ImageView mNoContentRefreshImageview;

	@ViewById(R.id.garden_attend_nocontent)
	protected TextView mNoContentText;

	@Bean
	protected MyServiceProvider serviceProvider;

	/**
	 * Garden whose classes are loaded; public, and read by the task when it runs, so setting it
	 * before refresh or getOtherChildGardenInfo switches gardens.
	 */
	public int gid;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mNoContentRefreshImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
		// The garden ID is stored as a string on the login info and is parsed here; a non-numeric
		// ID throws.
		gid = Integer.parseInt(application.getCurrentUser().getLoginInfo().getGardenID());
		// The first load passes no title and shows no progress dialog.
		new GetStudentAttendTask(null, false).execute();
		// The garden switch is added once the child gardens are known, when the main screen has
		// not fetched them yet.
		if (Role.SCHOOL.equals(application.getAccountRole()) && application.getCurrentUser().getLoginInfo().isParentGarden()
				&& application.getChildGardenListData().getGardeninfos() == null) {
			// The result lands in the application's child garden data, so it is skipped on later
			// visits once that data is set.
			new GetChildGardenTask().execute();
		}
	}

	/**
	 * Reloads the current gid with a progress dialog; also wired to the refresh icon.
	 */
	public void refresh() {
		new GetStudentAttendTask(null, true).execute();
	}

	/**
	 * Loads garden gid and then shows its name as the title.
	 */
	public void getOtherChildGardenInfo(String title) {
		// On success the host activity's title is reset to the given title before the list is
		// shown.
		new GetStudentAttendTask(title, true).execute();
	}

	private void show(ArrayList<ClassListData.ClassInfo> classes) {
		hide(false);
		// A null list, from a failed load, is treated the same as an empty one.
		boolean empty = classes == null || classes.isEmpty();
		mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		mNoContentLinela.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty) {
			// The refresh icon appears only when there is no network, with a network error text;
			// otherwise a plain no-data text is shown.
			boolean offline = NetworkUtil.getNetworkType(getActivity()) == NetworkUtil.NONE;
			mNoContentRefreshImageview.setVisibility(offline ? View.VISIBLE : View.GONE);
			mNoContentText.setText(offline ? R.string.network_error_to_refresh : R.string.garden_no_data);
			return;
		}
		ArrayList<String> rows = new ArrayList<String>();
		for (ClassListData.ClassInfo info : classes) {
			// Each row is the class name, a label, then attended/total, e.g. 20 of 25 present
			// gives "...:20/25".
			rows.add(info.getClassname() + "  出勤:" + info.getAttendnumber() + "/" + info.getAllnumber());
		}
		mListView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
	}

	/**
	 * Loads the class list of gid; with a title it also retitles the host activity, which must
	 * then be an AttendInfoFragmentActivity.
	 */
	private class GetStudentAttendTask extends SafeAsyncTask<ArrayList<ClassListData.ClassInfo>> {
		private String title;
		private boolean isShowDialog;

		GetStudentAttendTask(String title, boolean isShowDialog) {
			this.title = title;
			this.isShowDialog = isShowDialog;
		}

		@Override
		protected void onPreExecute() throws Exception {
			if (isShowDialog) {
				CustomProgressDialog.startProgressDialog(getActivity(), "正在刷新...");
			}
		}

		@Override
		public ArrayList<ClassListData.ClassInfo> call() throws Exception {
			return serviceProvider.getMyService(application).getClassList(gid);
		}

		@Override
		protected void onSuccess(ArrayList<ClassListData.ClassInfo> classes) throws Exception {
			if (title != null) {
				((AttendInfoFragmentActivity) getActivity()).reSetTitle(title);
			}
			show(classes);
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			// A failure shows the empty state, with the network check above deciding its text.
			super.onException(e);
			show(null);
		}

		@Override
		protected void onFinally() throws RuntimeException {
			// Runs on success and on failure alike, so the dialog never stays up.
			CustomProgressDialog.stopProgressDialog();
		}
	}

	/**
	 * Keeps the child gardens with the own garden first, as the main screen does.
	 */
	private class GetChildGardenTask extends SafeAsyncTask<ChildGardenListData> {
		@Override
		public ChildGardenListData call() throws Exception {
			return serviceProvider.getMyService(application).getChildGardenInfos();
		}

		@Override
		protected void onSuccess(ChildGardenListData childGardenListData) throws Exception {
			// Builds an entry for the user's own garden from the login info.
			ChildGardenListData.ChildGardenInfo own = new ChildGardenListData.ChildGardenInfo();
			own.setGid(Integer.parseInt(application.getCurrentUser().getLoginInfo().getGardenID()));
			own.setGname(application.getCurrentUser().getLoginInfo().getGardenName());
			// Inserted at index 0, e.g. a server list of B and C becomes own, B, C.
			childGardenListData.getGardeninfos().add(0, own);
			// Stored before the activity is told to show the switch, which can then read it from
			// the application.
			application.setChildGardenListData(childGardenListData);
			((AttendInfoFragmentActivity) getActivity()).showChildGardenInfo();
		}
	}
}
