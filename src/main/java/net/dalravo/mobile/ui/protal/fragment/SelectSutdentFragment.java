/*
 * Loads the topic's students in the background, splits them into a done list and a not-done list,
 * and lets the user tick rows before handing the ticked ones back to the calling activity. Each
 * list has a parallel list of Boolean ticks kept in the same order. bind wires the adapter and
 * listeners to each pair before any data arrives, and onActivityCreated fills both pairs when the
 * load succeeds. show repaints a list and its select-all image after any change, and
 * finishSelectStudent reads the same pairs to build the result, so it only finds students once the
 * load has filled them.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import net.dalravo.mobile.adapter.FinishBaseAdapter;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.SendStudentInfoData;
import net.dalravo.mobile.ui.bean.StudentTopicInfoData;
import net.dalravo.mobile.ui.bean.StudentTopicInfoData.StudentTopicInfo;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.widget.xml.MyListView;
import net.alrovio.dalravo.R;

/**
 * The class's students for a topic (key_topic_id), those who have done it and those who have not,
 * to pick from one by one or all of a list at once; those of key_student_ids start picked.
 */
@EFragment(R.layout.select_student)
public class SelectSutdentFragment extends BaseFragment {

	@Bean
	protected MyServiceProvider serviceProvider;
	@ViewById(R.id.root)
	protected LinearLayout mRoot;
	@ViewById(R.id.load_linela)
	protected LinearLayout mLoadLayout;
	@ViewById(R.id.select_student_root_layout)
	protected LinearLayout mSelectStudentLayout;
	@ViewById(R.id.finish_layout)
	protected LinearLayout mFinishLayout;
	@ViewById(R.id.unfinish_layout)
	protected LinearLayout mUnFinishLayout;
	@ViewById(R.id.finish_all_image)
	protected ImageView mFinishAllImage;
	@ViewById(R.id.unfinish_all_image)
	protected ImageView mUnFinishAllImage;
	@ViewById(R.id.finish_student_listview)
	protected MyListView mFinishListView;
	@ViewById(R.id.unfinish_student_listview)
	protected MyListView mUnFinishListView;

	/**
	 * Students who have done the topic; index i here matches index i of finishedSelected, because
	 * the two lists are only ever appended together in onSuccess.
	 */
	private final ArrayList<StudentTopicInfo> finished = new ArrayList<StudentTopicInfo>();
	private final ArrayList<StudentTopicInfo> unfinished = new ArrayList<StudentTopicInfo>();
	/**
	 * One tick per row of finished, starting as whether that student's id was among the ids passed
	 * in.
	 */
	private final ArrayList<Boolean> finishedSelected = new ArrayList<Boolean>();
	private final ArrayList<Boolean> unfinishedSelected = new ArrayList<Boolean>();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapters are set on the still-empty lists here and keep referring to them, so the
		// rows added in onSuccess appear once show calls notifyDataSetChanged.
		bind(mFinishListView, mFinishAllImage, finished, finishedSelected);
		bind(mUnFinishListView, mUnFinishAllImage, unfinished, unfinishedSelected);
		new SafeAsyncTask<StudentTopicInfoData>() {
			@Override
			public StudentTopicInfoData call() throws Exception {
				return serviceProvider.getMyService(application).GetTopicStudentList(getArguments().getString("key_topic_id"));
			}

			@Override
			protected void onSuccess(StudentTopicInfoData data) throws Exception {
				String ids = getArguments().getString("key_student_ids");
				// String.valueOf turns a missing argument into the text "null", so split never
				// sees null; "3,7" gives the ids 3 and 7.
				ArrayList<String> picked = new ArrayList<String>(Arrays.asList(String.valueOf(ids).split(",")));
				// Each student goes to one list and its starting tick to the matching tick list in
				// the same step, which keeps the pairs aligned.
				for (StudentTopicInfo student : data.getData()) {
					(student.isFinish() ? finished : unfinished).add(student);
					(student.isFinish() ? finishedSelected : unfinishedSelected).add(picked.contains(student.getStudentID()));
				}
				// A section with no students is hidden entirely rather than shown empty.
				mFinishLayout.setVisibility(finished.isEmpty() ? View.GONE : View.VISIBLE);
				mUnFinishLayout.setVisibility(unfinished.isEmpty() ? View.GONE : View.VISIBLE);
				show(mFinishListView, mFinishAllImage, finishedSelected);
				show(mUnFinishListView, mUnFinishAllImage, unfinishedSelected);
				mLoadLayout.setVisibility(View.GONE);
				mSelectStudentLayout.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onException(Exception e) throws RuntimeException {
				// On failure only the loading view is hidden; the selection view stays hidden, so
				// the screen shows nothing but the message.
				mLoadLayout.setVisibility(View.GONE);
				ToastUtil.showMessage(getActivity(), R.string.network_err);
			}
		}.execute();
	}

	/** A tap picks a row or leaves it; the list's mark picks all of it, or leaves all once all are. */
	private void bind(final MyListView list, final ImageView all, ArrayList<StudentTopicInfo> students,
			final ArrayList<Boolean> selected) {
		list.setAdapter(new FinishBaseAdapter(getActivity(), students, selected));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the tick list directly, which relies on the adapter showing
				// rows in list order.
				selected.set(position, !selected.get(position));
				show(list, all, selected);
			}
		});
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fills with true while any row is unticked, else with false: [true, false]
				// becomes [true, true], and a second tap gives [false, false]. An empty list stays
				// empty.
				Collections.fill(selected, selected.contains(false));
				show(list, all, selected);
			}
		});
	}

	private void show(MyListView list, ImageView all, ArrayList<Boolean> selected) {
		((FinishBaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// The select-all image shows as ticked only for a non-empty list with every row ticked, so
		// an empty list never looks fully chosen.
		all.setImageResource(!selected.isEmpty() && !selected.contains(false) ? R.drawable.rece_group_select
				: R.drawable.reci_not_select);
	}

	/** Hands the picked students back: their ids, comma separated, and their rows. */
	public void finishSelectStudent() {
		// Done students come first, then the rest, each in list order.
		ArrayList<SendStudentInfoData.SendStudentInfo> picked = new ArrayList<SendStudentInfoData.SendStudentInfo>();
		pick(finished, finishedSelected, picked);
		pick(unfinished, unfinishedSelected, picked);
		StringBuilder ids = new StringBuilder();
		for (SendStudentInfoData.SendStudentInfo student : picked) {
			// The separator goes before every id but the first: ids 3 and 7 give "3,7".
			ids.append(ids.length() == 0 ? "" : ",").append(student.getStudentID());
		}
		// With nothing ticked the screen stays open with a prompt instead of returning an empty
		// result.
		if (picked.isEmpty()) {
			ToastUtil.showMessage(getActivity(), "请选择学生");
			return;
		}
		// The ids and the rows go back under the keys that TopicBaseFragmemt reads for request
		// 10003.
		getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("key_student_ids", ids.toString())
				.putExtra("key_student_list", picked));
		getActivity().finish();
	}

	private static void pick(ArrayList<StudentTopicInfo> students, ArrayList<Boolean> selected,
			ArrayList<SendStudentInfoData.SendStudentInfo> picked) {
		for (int i = 0; i < students.size(); i++) {
			// Relies on selected being exactly as long as students, as onSuccess builds them.
			if (selected.get(i)) {
				picked.add(students.get(i));
			}
		}
	}
}
