/*
 * Hosts the attendance screen: a two-page ViewPager with student attendance at index 0 and teacher
 * attendance at index 1, switched by two tab layouts or by swiping. The activity keeps both
 * fragments and records which one is showing in isStudentFragmentVisible. That flag routes the
 * action bar's refresh action and seeds the child-garden popup. currentGid holds the garden chosen
 * for switching. A tab tap pushes it into the fragment that tab shows, and refreshes that fragment
 * only when the fragment's gid differs. The annotations name the layout, the application and the
 * views that the generated subclass binds.
 */
package net.dalravo.mobile.ui.school;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.googlecode.androidannotations.annotations.App;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.adapter.FragmentAdapter;
import net.dalravo.mobile.change.listener.AttendOnPageChangeListener;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.school.fragment.StudentAttendFragment_;
import net.dalravo.mobile.ui.school.fragment.TeacherAttendFragment_;
import net.dalravo.mobile.view.PopwindowChildGardenInfo;
import net.alrovio.dalravo.R;

@EActivity(R.layout.actionbar_attend_layout)
public class AttendInfoFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {
	private static final String TAG = "AttendInfoFragmentActivity ";

	@App
	public MyApplication application;
	@ViewById(R.id.attend_view_pager)
	protected ViewPager mViewPager;
	@ViewById(R.id.atudent_attend_linela)
	protected LinearLayout mStudenAttendLayout;
	@ViewById(R.id.teacher_attend_linela)
	protected LinearLayout mTeacherAttendLayout;
	

	private FragmentAdapter mFragmentAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private int mCurrIndex = 0;
	private StudentAttendFragment_ studentFragment = null;
	private TeacherAttendFragment_ teacherFragment = null;

	public int selectPosition = 0;//按别进行选择幼儿园，使用控件
	public int currentGid = 0;//按照幼儿园进行切换的gid号
	
	@Override
	protected void afterViews() {
		addBackAction();
		getMyActionBar().setTitle("本园出勤");
		// The refresh action reads isStudentFragmentVisible when it is tapped, so it follows
		// whichever tab onClick last selected.
		getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "刷新") {
			@Override
			public void performAction(View view) {
				if (isStudentFragmentVisible) {
					studentFragment.refresh();
				} else {
					teacherFragment.refresh();
				}
			}
		});

		initTabButton();
		initViewPager();
		
        //专门针对幼儿园的切换使用的
		if (Role.SCHOOL.equals(application.getAccountRole()) && application.getCurrentUser().getLoginInfo().isParentGarden()) {
			ChildGardenListData childGardenListData = application.getChildGardenListData();
			if (childGardenListData != null && childGardenListData.getGardeninfos() != null) {
				getMyActionBar().getChildGarden(new ActionBar.IntentAction(this) {
					
					@Override
					public void performAction(View view) {
						// The popup is built on each tap, so it receives the current tab flag and
						// selectPosition.
						PopwindowChildGardenInfo dw = new PopwindowChildGardenInfo(view, AttendInfoFragmentActivity.this, studentFragment, teacherFragment, isStudentFragmentVisible, selectPosition, application);
						dw.showLikeChildPopDownMenu();
					}
				});
			}
		}
	}

	/** 初始化navigation */
	private void initTabButton() {

		mStudenAttendLayout.setOnClickListener(this);
		mTeacherAttendLayout.setOnClickListener(this);
	}

	/**
	 * 初始化ViewPageAdapter,增加ViewPage滑动事件
	 */
	private void initViewPager() {
		
		studentFragment = new StudentAttendFragment_();
		teacherFragment = new TeacherAttendFragment_();
		
		// The order of adding fixes the page indexes, student at 0 and teacher at 1, and onClick
		// relies on this.
		mFragments.add(studentFragment);
		mFragments.add(teacherFragment);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, this);
		mViewPager.setAdapter(mFragmentAdapter);

		mViewPager.setCurrentItem(0);
		// The listener gets a copy of mCurrIndex, which is 0 here.
		mViewPager.setOnPageChangeListener(new AttendOnPageChangeListener(mCurrIndex,mStudenAttendLayout,mTeacherAttendLayout,mViewPager, studentFragment, teacherFragment, this));
	}

	/**
	 * True while the student page is the one last selected through onClick. It is read by the
	 * refresh action and by the popup.
	 */
	public boolean isStudentFragmentVisible = true;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.atudent_attend_linela:{
			mViewPager.setCurrentItem(0);
			mStudenAttendLayout.setBackgroundResource(R.drawable.shape_notice_press);
			mTeacherAttendLayout.setBackgroundResource(R.drawable.shape_notice_normal);
			
			// A currentGid of 0 means no garden has been chosen, and a currentGid equal to the
			// fragment's gid needs no reload. With currentGid 12 and the student fragment on gid
			// 7, the fragment is set to 12 and refreshed.
			if (currentGid == 0 || currentGid == studentFragment.gid) {
				
			}else{
				studentFragment.gid=currentGid;
				studentFragment.refresh();
			}
			isStudentFragmentVisible = true;
			break;
		}
		case R.id.teacher_attend_linela:{
			mViewPager.setCurrentItem(1);
			mStudenAttendLayout.setBackgroundResource(R.drawable.shape_notice_normal);
			mTeacherAttendLayout.setBackgroundResource(R.drawable.shape_notice_press);
			
			if (currentGid == 0 || currentGid == teacherFragment.gid) {
				
			}else{
				teacherFragment.gid=currentGid;
				teacherFragment.refresh();
			}
			isStudentFragmentVisible = false;
			break;
		}
		default:
			break;
		}
		// Every click, whether on a tab or not, is also passed on to the base activity's onClick.
		super.onClick(v);
	}
	
	/**切换标题使用
	 * @param gradeName
	 */
	public void reSetTitle(String gradeName) {
		getMyActionBar().setTitle(gradeName);
	}
	
	/**
	 * Installs the same garden selector as afterViews but skips the role and garden-list checks,
	 * leaving it to the caller to decide when it applies.
	 */
	public void showChildGardenInfo() {
		getMyActionBar().getChildGarden(new ActionBar.IntentAction(this) {
			
			@Override
			public void performAction(View view) {
				PopwindowChildGardenInfo dw = new PopwindowChildGardenInfo(view, AttendInfoFragmentActivity.this, studentFragment, teacherFragment, isStudentFragmentVisible, selectPosition, application);
				dw.showLikeChildPopDownMenu();
			}
		});
	}
}
