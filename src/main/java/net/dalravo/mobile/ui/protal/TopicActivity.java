/*
 * Shows one topic's completion state for a class as two pull-to-refresh lists, finished and not
 * finished, in a view pager with swiping turned off. afterViews reads the topic from the intent,
 * fills the count summary, builds both fragments and wires each one to an inner data class. Each
 * inner class pages through WebServer.GetTopicContentList, passing "true" or "false" to pick the
 * list. Each keeps its own page number and a flag recording whether the last request was a refresh
 * or a next page; its parserResult pushes parsed, sorted rows into its fragment and returns a
 * status code. The account role decides which layout shows and whether the finished list can be
 * edited, and returning from any of three request codes reloads both lists.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.markupartist.android.widget.ActionBar;

import java.util.ArrayList;
import java.util.Collections;

import net.dalravo.mobile.adapter.FragmentAdapter;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.model.TopicInfo;
import net.dalravo.mobile.model.TopicInfoData;
import net.dalravo.mobile.model.TopicListInfo;
import net.dalravo.mobile.service.WebServer;
import net.dalravo.mobile.ui.BaseFragmentActivity;
import net.dalravo.mobile.ui.bean.Role;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshFragment;
import net.dalravo.mobile.ui.protal.fragment.BasePullToRefreshGetDataInterface;
import net.dalravo.mobile.ui.protal.fragment.TopicFinishFragment_;
import net.dalravo.mobile.ui.protal.fragment.TopicFinishNotFragment_;
import net.dalravo.mobile.utils.ConstanceTopic;
import net.dalravo.mobile.utils.ToastUtil;
import net.dalravo.mobile.view.MenuTab;
import net.dalravo.mobile.view.MenuTabItem;
import net.dalravo.mobile.view.NoScrollViewPager;
import net.alrovio.dalravo.R;

@EActivity(R.layout.view_topic)
public class TopicActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final String TAG = "TopicActivity ";
	@ViewById(R.id.menu_tab_topic)
	public MenuTab menuTabLayout;

	@ViewById(R.id.view_pager)
	public NoScrollViewPager viewPager;

	@ViewById(R.id.tip_textView)
	public TextView tipTextView;

	@ViewById(R.id.topic_school_Layout)
	public LinearLayout topicSchoolLayout;

	private FragmentAdapter mFragmentAdapter;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private TopicFinishFragment_ finishFragment_ = null;
	private TopicFinishNotFragment_ finishNotFragment_ = null;

	/**
	 * The tab items get these fixed ids so onClick can tell them apart in a switch.
	 */
	private final int id_TabItemFinish = 0x5f100001;
	private final int id_TabItemNotFin = 0x5f100002;
	@Bean
	Jacksons jacksons;

	private String classid;
	private String topicid;
	/**
	 * Rows asked for per request; both parsers treat a page of fewer than 10 rows as not advancing
	 * the page counter.
	 */
	private int pageSize = 10;

	@Override
	protected void afterViews() {
		// The intent must carry extras holding the user type, the class id and a serialized
		// TopicListInfo; nothing is checked for null, so a missing bundle or topic fails here.
		Bundle bundle = getIntent().getExtras();
		int userType = bundle.getInt(ConstanceTopic.TOPIC_USER_TYPE);
		classid = bundle.getString(ConstanceTopic.TOPIC_CLASSID);
		TopicListInfo topicInfo = (TopicListInfo) bundle.getSerializable(ConstanceTopic.TOPIC_LIST_INFO);

		final String title = topicInfo.getTitle();
		topicid = topicInfo.getTopicID();
		String doneCount = topicInfo.getDoneCount();
		String totalCount = topicInfo.getTotalCount();

		// The counts arrive as strings, and a non-numeric value throws NumberFormatException.
		// Example: total "30" and done "18" give notDone 12, so the tip shows 30, 18 and 12.
		int done = Integer.parseInt(doneCount);
		int total = Integer.parseInt(totalCount);
		int notDone = total - done;
		String tip = String.format("班级学生:%1$d名  已完成:%2$d名  未完成:%3$d名", total, done, notDone);
		tipTextView.setText(tip);

		addBackAction();
		getMyActionBar().setTitle(title);

		MenuTabItem finishedTabItem = new MenuTabItem(this, "已完成");
		// The finished tab starts selected, which matches page 0 being set below.
		finishedTabItem.setDefaultItem();
		finishedTabItem.setId(id_TabItemFinish);
		finishedTabItem.setOnClickListener(this);
		MenuTabItem notFinishedTabItem = new MenuTabItem(this, "未完成");
		notFinishedTabItem.setId(id_TabItemNotFin);
		notFinishedTabItem.setOnClickListener(this);
		menuTabLayout.addItem(finishedTabItem);
		menuTabLayout.addItem(notFinishedTabItem);

		Role role = application.getAccountRole();

		finishFragment_ = new TopicFinishFragment_();
		finishFragment_.setGetDataInterface(new GetDataForFinish());
		finishFragment_.setTopicListInfo(topicInfo);

		finishNotFragment_ = new TopicFinishNotFragment_();
		finishNotFragment_.setGetDataInterface(new GetDataForNotFinish());
		finishNotFragment_.setTopicID(topicid);
		finishNotFragment_.setTopicListInfo(topicInfo);

		mFragments.add(finishFragment_);
		mFragments.add(finishNotFragment_);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, this);
		viewPager.setAdapter(mFragmentAdapter);
		viewPager.setCurrentItem(0);
		// With swiping disabled, the tab clicks in onClick are the only way to change page, and
		// each click also reloads that page.
		viewPager.setNoScroll(true);

		// School accounts see the school layout instead of the tabs and cannot edit. Teachers and
		// teacher leaders see the tabs, and only user type 2 gets editing plus the batch edit
		// action. Any other role leaves visibility and editing at whatever the layout and fragment
		// default to.
		finishNotFragment_.setUserType(userType);
		if (Role.SCHOOL.equals(role)) {
			topicSchoolLayout.setVisibility(View.VISIBLE);
			menuTabLayout.setVisibility(View.GONE);
			finishFragment_.setEnableEdit(false);
		} else if (Role.TEACHER.equals(role) || Role.TEACHER_LEADER.equals(role)) {
			topicSchoolLayout.setVisibility(View.GONE);
			menuTabLayout.setVisibility(View.VISIBLE);
			if (userType == 2) {// 是主责老师的话，加上批量编辑按钮.
				finishFragment_.setEnableEdit(true);
				// 批量编辑
				getMyActionBar().addAction(new ActionBar.IntentAction(this, R.drawable.actionbar_menu_selector, "批量编辑") {
					@Override
					public void performAction(View view) {
						// Copies only the fields the editor needs into a new TopicInfo; the upload
						// limit, year and month travel as separate extras.
						TopicInfo batchTopic = new TopicInfo();
						batchTopic.setTopicID(topicInfo.getTopicID());
						batchTopic.setTopicType(topicInfo.getTopicType());
						batchTopic.setTitle(topicInfo.getTitle());
						batchTopic.setLIMITX(topicInfo.getLIMITX());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("key_data_Serializable", batchTopic);
						bundle.putInt("key_upload_limit", topicInfo.getLIMITZ());
						bundle.putString("key_year", topicInfo.getTopicYear());
						bundle.putString("key_month", topicInfo.getTopicMonth());
						// 这里传一个批量编辑进去就行
						bundle.putString("key_select_student_type", "Batch");
						intent.putExtras(bundle);
						// The topic type picks the editor screen, and a type outside these cases
						// starts nothing. All three screens use request code 20483, which
						// onActivityResult answers by reloading both lists.
						switch (TopicInfo.TopicInfoType.StringToEnum(batchTopic.getTopicType())) {
						case Aideo:
						case Text:
						case Image:
						case MultImage:
							intent.setClass(TopicActivity.this, net.dalravo.mobile.ui.protal.TopicImageAndWordActivity_.class);
							startActivityForResult(intent, 20483);
							break;
						case Video:
							intent.setClass(TopicActivity.this, net.dalravo.mobile.ui.protal.TopicVideoActivity_.class);
							startActivityForResult(intent, 20483);
							break;
						case TableAssess:
						case TableMultiple:
						case TableScore:
							intent.setClass(TopicActivity.this, net.dalravo.mobile.ui.protal.TopicTableActivity_.class);
							startActivityForResult(intent, 20483);
							break;
						default:
							break;
						}
					}
				});

			} else if (userType == 1) {
				finishFragment_.setEnableEdit(false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Only shows a warning when there is no network; the screen still loads and requests are
		// still sent.
		if (NetworkUtil.getNetworkType(this) == NetworkUtil.NONE) {
			ToastUtil.showMessage(this, getResources().getString(R.string.network_err));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code and data are ignored, so any return with one of these request codes
		// reloads both lists from page 1.
		switch (requestCode) {
		case 20481:
		case 20482:
		case 20483:
			finishFragment_.getDataFirst();
			finishNotFragment_.getDataFirst();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 已完成
		case id_TabItemFinish:
			viewPager.setCurrentItem(0);
			// Switching tabs always reloads the chosen list from its first page.
			finishFragment_.getDataFirst();
			break;
		// 未完成
		case id_TabItemNotFin:
			viewPager.setCurrentItem(1);
			finishNotFragment_.getDataFirst();
			break;
		default:
			break;
		}

	}

	/**
	 * 这个方法用于解析请求到的数据，并将其封装成TopicInfo对象
	 * 
	 * @param result
	 *            获取到的数据
	 * @return 解析成功后将List<TopicInfo>返回，失败则返回null
	 */
	public ArrayList<TopicInfo> topicParserResult(String result) {
		// Unwraps arrays that arrive as quoted strings with escaped quotes before parsing.
		// Example: "Data":"[{\"A\":1}]" becomes "Data":[{"A":1}].
		String json = result.replace("\"[", "[").replace("]\"", "]").replace("\\\"", "\"");
		TopicInfoData infoData = null;
		ArrayList<TopicInfo> data = null;
		// A parse failure is only printed, so callers get null both for bad JSON and for a null
		// result object, and they must check for it.
		try {
			infoData = jacksons.getObjectFromString(json, TopicInfoData.class);
			if (infoData != null) {
				data = infoData.getData();
			}
		} catch (Jacksons.JsonException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 已完成的列表的获取数据的处理
	 * 
	 */
	public class GetDataForFinish implements BasePullToRefreshGetDataInterface {
		/**
		 * The page to request next. It starts at 1 and only advances after a full page has been
		 * parsed.
		 */
		private int currentPageF = 1;
		/**
		 * Set to 0 when the last request was a refresh and 1 when it was a next-page load;
		 * parserResult reads it to choose between setData and addData.
		 */
		int typeF = 0;

		@Override
		public void getData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
			// A refresh restarts paging at page 1 and marks the result to replace the whole list.
			currentPageF = 1;
			typeF = 0;
			WebServer.GetTopicContentList(application.getToken(), classid, topicid, "true", pageSize, currentPageF, getDataListHandler);
		}

		@Override
		public void getNextData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
			// Requests currentPageF, which parserResult already advanced after the previous full
			// page, so no increment is needed here.
			typeF = 1;
			WebServer.GetTopicContentList(application.getToken(), classid, topicid, "true", pageSize, currentPageF, getDataListHandler);
		}

		@Override
		public int parserResult(String result) {
			int code = 0;
			ArrayList<TopicInfo> data = topicParserResult(result);
			if (data != null && data.size() > 0) {
				// Finished rows are ordered by last-updated date before they are shown.
				Collections.sort(data, new TopicInfo.SortLastUpdatedDate());
				if (typeF == 1) {
					finishFragment_.addData(data);
				} else if (typeF == 0) {
					finishFragment_.setData(data);
				}
				// The return codes are: 3 when 10 or more rows arrived, and the page counter moves
				// on; 2 when fewer than 10 arrived; 1 when a next-page load returned nothing; 0
				// when a refresh returned nothing. Example: 10 rows on page 1 give 3 and set the
				// next page to 2; then 4 rows give 2 and the counter stays at 2.
				if (data.size() < 10) {
					code = 2;
				} else {
					code = 3;
					currentPageF++;
				}
			} else {
				if (typeF == 1) {
					code = 1;
				} else if (typeF == 0) {
					code = 0;
				}
			}
			return code;
		}
	}

	/**
	 * 未完成的列表的获取数据的处理
	 * 
	 */
	public class GetDataForNotFinish implements BasePullToRefreshGetDataInterface {
		/**
		 * The same paging state as the finished list, kept separately so the two tabs page
		 * independently.
		 */
		private int currentPageNF = 1;
		int typeNF = 0;

		@Override
		public void getData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
			currentPageNF = 1;
			typeNF = 0;
			// The same request as the finished list, but with "false" to fetch the not-finished
			// entries.
			WebServer.GetTopicContentList(application.getToken(), classid, topicid, "false", pageSize, currentPageNF, getDataListHandler);
		}

		@Override
		public void getNextData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler) {
			typeNF = 1;
			WebServer.GetTopicContentList(application.getToken(), classid, topicid, "false", pageSize, currentPageNF, getDataListHandler);
		}

		@Override
		public int parserResult(String result) {
			int code = 0;
			ArrayList<TopicInfo> data = topicParserResult(result);
			if (data != null && data.size() > 0) {
				// The fragment's tip is turned on only when rows arrived and turned off when a
				// load returns nothing. Rows are ordered by student name pinyin.
				finishNotFragment_.setEnableTip(true);
				Collections.sort(data, new TopicInfo.SortStudentNamePinYin());
				if (typeNF == 1) {
					finishNotFragment_.addData(data);
				} else if (typeNF == 0) {
					finishNotFragment_.setData(data);
				}
				// The same status codes as the finished parser: 3 plus a page advance for 10 or
				// more rows, 2 for fewer, and 1 or 0 when empty.
				if (data.size() < 10) {
					code = 2;
				} else {
					code = 3;
					currentPageNF++;
				}
			} else {
				finishNotFragment_.setEnableTip(false);
				if (typeNF == 1) {
					code = 1;
				} else if (typeNF == 0) {
					code = 0;
				}
			}
			return code;
		}
	}

}
