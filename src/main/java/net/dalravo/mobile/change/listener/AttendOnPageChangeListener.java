/*
 * Kept in step with tab taps through shared state on the activity: isStudentFragmentVisible says
 * which page shows, and currentGid is the garden chosen last, which a page is brought to on
 * arrival if it shows another. Page 0 is the students' page; any other position is the teachers'.
 */
package net.dalravo.mobile.change.listener;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import net.dalravo.mobile.ui.school.AttendInfoFragmentActivity;
import net.dalravo.mobile.ui.school.fragment.StudentAttendFragment_;
import net.dalravo.mobile.ui.school.fragment.TeacherAttendFragment_;
import net.alrovio.dalravo.R;

/**
 * A swipe to a page does what a tap on its tab does: marks the tab, records which page shows and
 * brings the page to the garden chosen last.
 */
public class AttendOnPageChangeListener implements ViewPager.OnPageChangeListener {

	private int currIndex;
	private LinearLayout studentLayout;
	private LinearLayout teacherLayout;
	private StudentAttendFragment_ studentFragment;
	private TeacherAttendFragment_ teacherFragment;
	private AttendInfoFragmentActivity activity;

	public AttendOnPageChangeListener(int currIndex, LinearLayout studentLayout, LinearLayout teacherLayout,
			ViewPager viewPager, StudentAttendFragment_ studentFragment, TeacherAttendFragment_ teacherFragment,
			AttendInfoFragmentActivity activity) {
		this.currIndex = currIndex;
		this.studentLayout = studentLayout;
		this.teacherLayout = teacherLayout;
		this.studentFragment = studentFragment;
		this.teacherFragment = teacherFragment;
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// Selecting the page already recorded returns early, so no refresh is repeated.
		if (position == currIndex) {
			return;
		}
		currIndex = position;
		boolean student = position == 0;
		studentLayout.setBackgroundResource(student ? R.drawable.shape_notice_press : R.drawable.shape_notice_normal);
		teacherLayout.setBackgroundResource(student ? R.drawable.shape_notice_normal : R.drawable.shape_notice_press);
		activity.isStudentFragmentVisible = student;
		int gid = student ? studentFragment.gid : teacherFragment.gid;
		// A currentGid of 0 means no garden has been chosen, so the page keeps its own. For
		// example, a currentGid of 5 and a student gid of 3 set the student gid to 5 and refresh
		// it; equal gids skip the reload.
		if (activity.currentGid != 0 && activity.currentGid != gid) {
			if (student) {
				studentFragment.gid = activity.currentGid;
				studentFragment.refresh();
			} else {
				teacherFragment.gid = activity.currentGid;
				teacherFragment.refresh();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
