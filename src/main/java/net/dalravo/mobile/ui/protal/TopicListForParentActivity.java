/*
 * A parent-side list of student topics built on the shared pull-to-refresh list: the tab bar is
 * hidden, a TopicInfoListForParentAdapter is installed, and a preview action opens
 * GrowFootprintPreviewActivity_. Refresh and next-page requests go to
 * WebServer.GetStudentTopicList, using the inherited adapter, type, mYear and mMonth fields. Every
 * finish reports RESULT_OK to the caller, and returning from any of three request codes reloads
 * the list.
 */
package net.dalravo.mobile.ui.protal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.markupartist.android.widget.ActionBar;

import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.ui.protal.adapter.TopicInfoListForParentAdapter;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshFragment;
import net.dalravo.mobile.ui.student.GrowFootprintPreviewActivity_;
import net.dalravo.mobile.view.MenuTab;
import net.alrovio.dalravo.R;

@EActivity(R.layout.view_topic_list_parent)
public class TopicListForParentActivity extends
		TopicListParserResultBaseActivity implements View.OnClickListener {

	@ViewById(R.id.menu_tab_topic)
	public MenuTab menuTabLayout;

	private final int id_TabItemFinish = 0x5f100001;
	private final int id_TabItemNotFin = 0x5f100002;
	String num = "12";
	boolean isFinish = false;

	@Override
	protected void afterViews() {
		// super.afterViews must run first so that the fragment exists before setAdapter is called
		// below.
		super.afterViews();
		addBackAction();
		getMyActionBar().setTitle("编辑成长档案");
		getMyActionBar().addAction(new ActionBar.IntentAction(this,
				R.drawable.actionbar_menu_selector, "成品预览") {
			@Override
			public void performAction(View view) {
				Intent intent = new Intent(TopicListForParentActivity.this,
						GrowFootprintPreviewActivity_.class);
				startActivity(intent);
			}
		});
		menuTabLayout.setVisibility(View.GONE);
		adapter = new TopicInfoListForParentAdapter(this);
		setAdapter(adapter);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		// Sets RESULT_OK with result_key true for the caller on every finish.
		intent.putExtra("result_key", true);
		TopicListForParentActivity.this.setResult(Activity.RESULT_OK, intent);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any of these request codes reloads the list from the start, whatever the result code.
		case 20481:
		case 20482:
		case 20483:
			getData();
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void getData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
		// A refresh clears the adapter first and passes "0" for year and month. getNextData passes
		// the inherited mYear and mMonth instead, which are not assigned in this class.
		adapter.clearData();
		type = 0;
		WebServer.GetStudentTopicList(application.getToken(), "0", "0", num,
				isFinish, getDataListHandler);
	}

	@Override
	public void getNextData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
		type = 1;
		WebServer.GetStudentTopicList(application.getToken(), mYear, mMonth,
				num, isFinish, getDataListHandler);
	}

}
