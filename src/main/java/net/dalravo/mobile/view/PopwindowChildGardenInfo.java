/*
 * Shows a single-choice list popup of garden names below the anchor. The constructor captures the
 * fragments, which page is showing and the checked position. showLikeChildPopDownMenu reads the
 * garden list from the application. On a tap it writes the choice back to the activity's
 * selectPosition and currentGid, and has the visible fragment load that garden by gid and name.
 * isStudentFragmentVisible is fixed at construction, so a popup built for one page always updates
 * that page.
 */
package net.dalravo.mobile.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity;
import net.dalravo.mobile.ui.school.fragment.StudentAttendFragment_;
import net.dalravo.mobile.ui.school.fragment.TeacherAttendFragment_;

/**
 * A list of the school's own and child gardens under the anchor; the one picked is loaded into the
 * page that shows and remembered by the activity.
 */
public class PopwindowChildGardenInfo {

	private View anchor;
	private AttendInfoFragmentActivity activity;
	private StudentAttendFragment_ studentFragment;
	private TeacherAttendFragment_ teacherFragment;
	private boolean isStudentFragmentVisible;
	private int selectPosition;
	private MyApplication application;

	public PopwindowChildGardenInfo(View anchor, AttendInfoFragmentActivity activity, StudentAttendFragment_ studentFragment,
			TeacherAttendFragment_ teacherFragment, boolean isStudentFragmentVisible, int selectPosition, MyApplication application) {
		this.anchor = anchor;
		this.activity = activity;
		this.studentFragment = studentFragment;
		this.teacherFragment = teacherFragment;
		this.isStudentFragmentVisible = isStudentFragmentVisible;
		this.selectPosition = selectPosition;
		this.application = application;
	}

	public void showLikeChildPopDownMenu() {
		final List<ChildGardenListData.ChildGardenInfo> gardens = application.getChildGardenListData().getGardeninfos();
		// names is built in the gardens' order, so a list position is also the index into gardens.
		List<String> names = new ArrayList<String>();
		for (ChildGardenListData.ChildGardenInfo garden : gardens) {
			names.add(garden.getGname());
		}
		ListView list = new ListView(activity);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, names));
		// Checks the position given at construction. A tap stores the new position on the
		// activity, not in this object.
		list.setItemChecked(selectPosition, true);
		// The last argument makes the popup focusable. Its width follows the anchor, so an anchor
		// not yet laid out gives a popup 0 wide.
		final PopupWindow popup = new PopupWindow(list, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The popup is dismissed first, then the choice is stored on the activity so a
				// later popup can open with it checked.
				popup.dismiss();
				ChildGardenListData.ChildGardenInfo garden = gardens.get(position);
				activity.selectPosition = position;
				activity.currentGid = garden.getGid();
				// Only the fragment that was showing when this popup was built gets the new gid
				// and the reload; the other keeps its old gid.
				if (isStudentFragmentVisible) {
					studentFragment.gid = garden.getGid();
					studentFragment.getOtherChildGardenInfo(garden.getGname());
				} else {
					teacherFragment.gid = garden.getGid();
					teacherFragment.getOtherChildGardenInfo(garden.getGname());
				}
			}
		});
		popup.showAsDropDown(anchor);
	}
}
