/*
 * Builds the parent home tab: a grid of feature tiles whose taps are gated by the user's
 * subscription mode before opening the matching screen. onCreate fires four independent POST or
 * background requests (province, mode list, token, package days), and their results land in the
 * shared MyApplication object that the tap logic later reads. Tapping a gated tile can show an
 * order dialog, and payment results and token replies both come back through mHandler, which
 * switches on the message code. Static JpushContent flags are consumed in onResume to pop the
 * order or open-mode dialog once.
 */
package net.dalravo.mobile.ui.protal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dalravo.mobile.ImageViewOptions;
import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.album.AlbumActivity;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.api.Jacksons;
import net.dalravo.mobile.businessorder.BusinessOrderActivity;
import net.dalravo.mobile.businessorder.OrderDialog;
import net.dalravo.mobile.jpush.JpushContent;
import net.dalravo.mobile.recipe.GardenRecipeActivity_;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.ThrendListActivity;
import net.dalravo.mobile.ui.bean.AppRecordRestultInfo;
import net.dalravo.mobile.ui.bean.CheckLoginTokenData;
import net.dalravo.mobile.ui.bean.ChildGardenListData;
import net.dalravo.mobile.ui.bean.PersonModeInfo;
import net.dalravo.mobile.ui.bean.ProOrderResult;
import net.dalravo.mobile.ui.bean.ProvinceBean;
import net.dalravo.mobile.ui.bean.User;
import net.dalravo.mobile.ui.school.TopicManagerForSchoolActivity_;
import net.dalravo.mobile.ui.student.AttendanceFragmentActivity_;
import net.dalravo.mobile.ui.student.GrowFootprintAcitvity_;
import net.dalravo.mobile.ui.student.GrowthRecordActivity_;
import net.dalravo.mobile.utils.LogHelper;
import net.dalravo.mobile.utils.SafeAsyncTask;
import net.dalravo.mobile.utils.UToStringUtil;
import net.dalravo.mobile.utils.ali.Pay;
import net.dalravo.mobile.utils.ali.PayResult;
import net.dalravo.mobile.vacate.VacateActivity;
import net.dalravo.mobile.view.CircleImageBorderView;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.MyDialog;
import net.dalravo.mobile.widget.MyOrderDialog;
import net.dalravo.mobile.widget.OrderSucessDialog;
import net.dalravo.mobile.widget.xml.MyGridView;
import net.alrovio.dalravo.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TabHome extends Fragment {
	private static final String TAG = "TabHome";

	/**
	 * Main-thread handler shared by the payment flow (Pay gets it in APRecord) and by getToken.
	 * Payment results use codes 2, 3 and 11001; token replies use 1001–1006, and for those a
	 * successful setToken decides whether a screen opens.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, including unknown codes, so any progress dialog started
			// before a payment or token call is dismissed whatever the result.
			CustomProgressDialog.stopProgressDialog();
			switch (msg.what) {
			// All three codes carry a raw result string in msg.obj; PayResult splits it and only
			// the status code drives the UI below.
			case 2:
			case 3:
			case 11001:
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// The result can arrive after the fragment has detached, and then
					// getActivity() is null; in that case the dialog and toasts are skipped.
					if (getActivity() != null) {
						// Marking the mode as 1 switches later tile taps from the order-dialog
						// branch to the branch that opens features directly.
						application.getPersonModeInfo().setIsOpenMode(1);
						OrderSucessDialog orderSucessDialog = new OrderSucessDialog(
								getActivity());
						orderSucessDialog.show();
					}
				} else {
					// 判定resultStatus 为非"9000"则代表可能支付失败(支付结果因为支付渠道原因或者系统原因还在等待支付结果确认)
					if (TextUtils.equals(resultStatus, "8000")) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "支付结果确认中",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "支付失败",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				break;
			// Each token case stores the new token first and opens its screen only when setToken
			// reports success; 1004 is requested by the growth-footprint tile, and 1006 by
			// onCreate.
			case 1001:
				if (setToken(msg)) {
					Intent intent = new Intent(getActivity(),
							TopicListForSchoolActivity_.class);
					startActivity(intent);
				}
				break;
			case 1002:
				if (setToken(msg)) {
					Intent intent = new Intent(getActivity(),
							TopicManagerForSchoolActivity_.class);
					startActivity(intent);
				}
				break;
			case 1003:
				if (setToken(msg)) {
					Intent intent = new Intent(getActivity(),
							TopicListForTeacherActivity_.class);
					startActivity(intent);
				}
				break;
			case 1004:
				if (setToken(msg)) {
					Intent intent = new Intent(getActivity(),
							GrowFootprintAcitvity_.class);
					startActivity(intent);
				}
				break;
			// The token is stored for later calls; nothing is opened for this code.
			case 1005:
				setToken(msg);
				break;
			case 1006:
				if (setToken(msg)) {
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Reads the reply JSON from the bundle under the NetworkResult.data key and parses it into
	 * CheckLoginTokenData. A parse error is printed and swallowed, leaving info null, so the
	 * method returns true only for a parsed reply whose success flag is set, after saving its
	 * token into the application.
	 */
	private boolean setToken(Message msg) {
		boolean result = false;
		Bundle bundle = msg.getData();
		if (bundle != null) {
			String data = bundle.getString(NetworkResult.data);
			Jacksons jacksons = new Jacksons();
			CheckLoginTokenData info = null;
			try {
				info = jacksons.getObjectFromString(data,
						CheckLoginTokenData.class);
			} catch (Jacksons.JsonException e) {
				e.printStackTrace();
			}
			if (info != null && info.isSuccess()) {
				application.setToken(info.getData().getToken());
				result = true;
			}
		}
		return result;
	}

	private MyGridView myGridView;
	private CircleImageBorderView personAvater;

	private ArrayList<HashMap<String, Object>> gridData = new ArrayList<HashMap<String, Object>>();
	private MyHomeGridAdapter adapter;
	private TextView gardenName;
	private TextView childName;
	protected DisplayImageOptions options;

	/**
	 * Adapter for the home grid; its items are the HashMaps built by getGridData, each holding a
	 * "name" label and an "imageId" drawable resource.
	 */
	class MyHomeGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Fixed at nine cells while gridData holds seven, so the grid always lays out nine
			// cells and positions 7 and 8 fall into the empty-cell branch of getView.
			return 9;
		}

		@Override
		public Object getItem(int position) {
			return gridData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unused")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.home_grid_item, null);
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.itemlayout);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.itemimage);
				holder.textView = (TextView) convertView
						.findViewById(R.id.itemname);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Cells with data get their icon, label and a listener bound to their position;
			// "imageId" is stored as an Integer and goes through String.valueOf and parseInt to
			// reach an int.
			if (position < gridData.size()) {
				holder.imageView.setImageResource(Integer.parseInt(String
						.valueOf(gridData.get(position).get("imageId"))));
				holder.textView.setText(gridData.get(position).get("name")
						.toString());
				MyOnTouchListener onTouchListener = new MyOnTouchListener(
						position, holder.itemLayout);
				holder.itemLayout.setOnTouchListener(onTouchListener);
			} else {
				// Cells past the data get a listener with position -1, which onSingleTapUp
				// ignores, so the two trailing cells never react to taps.
				MyOnTouchListener onTouchListener = new MyOnTouchListener(-1,
						holder.itemLayout);
				holder.itemLayout.setOnTouchListener(onTouchListener);
			}
			return convertView;
		}

		/**
		 * Per-cell touch handler that feeds raw touch events to a GestureDetector and acts only on
		 * a single tap; a new instance is attached every time getView runs, replacing the previous
		 * one on a recycled view.
		 */
		private class MyOnTouchListener implements
				android.view.View.OnTouchListener,
				GestureDetector.OnGestureListener {
			GestureDetector mGestureDetector;
			int position;
			View itemLayout;

			public MyOnTouchListener(int position, View itemLayout) {
				this.mGestureDetector = new GestureDetector(this);
				this.position = position;
				this.itemLayout = itemLayout;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}

			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true for the down event makes onTouch claim the gesture, so the view
				// keeps receiving the rest of it and onSingleTapUp can fire.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			/**
			 * Gates the tile by the open-mode value: 3 may lead to an order dialog, 1 opens the
			 * feature if the mode allows it, and any other value does nothing. Both checks run in
			 * turn, but nothing in the mode-3 branch changes the value synchronously, so at most
			 * one branch acts per tap.
			 */
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (position != -1) {
					// Scans the mode list for an entry whose key matches the tile label. A match
					// with status 1 shows an order dialog chosen by garden mode type (2 gives the
					// order dialog, 1 gives the plain dialog), and a match with any other status
					// shows a toast. If nothing matches, the last index opens the feature. An
					// empty list runs no iterations, so the tap does nothing.
					if (application.getPersonModeInfo().getIsOpenMode() == 3) {
						// 按名称查找对应的功能模式，未找到时直接进入功能页
						for (int i = 0; i < application.getPersonModeInfo()
								.getModeList().size(); i++) {

							// Mode keys are compared with the label after UToStringUtil.judgeToU
							// converts it, so keys from the server must use that converted form of
							// the Chinese tile names.
							if (UToStringUtil.judgeToU(gridData.get(position)
									.get("name").toString())
									.equals(application
											.getPersonModeInfo()
											.getModeList().get(i).getModeKey())) {
								if (application.getPersonModeInfo()
										.getModeList().get(i).getModeStatus() == 1) {
									if (application.getPersonModeInfo().getGardenModeType() == 2) {
										MyOrderDialog myOrderDialog = new MyOrderDialog(
												getActivity());
										myOrderDialog
												.setOnButtonClicker(new MyOrderDialog.onButtonClicker() {
													@Override
													public void click() {

														Intent intent = new Intent(
																getActivity(),
																BusinessOrderActivity.class);
														intent.putExtra(
																"isshow", false);
														startActivity(intent);

													}
												});
										myOrderDialog.show();
									}

									if (application.getPersonModeInfo()
											.getGardenModeType() == 1) {
										MyDialog myDialog = new MyDialog(
												getActivity());
										myDialog.show();
									}
								} else {
									Toast.makeText(getActivity(),
											"园所尚未开通此功能哦~快去联系老师吧",
											Toast.LENGTH_SHORT).show();
								}
								break;
							} else {
								// Reaching the last index without a break means no key matched.
								// Example: a three-entry list with no match for "相册" opens the
								// album through selectIntent at i = 2.
								if (i == application.getPersonModeInfo()
										.getModeList().size() - 1) {
									selectIntent();
								}
							}
						}
					}

					// In mode 1, a matching key with status 1 opens the feature, a matching key
					// with any other status is refused with a toast, and a label with no key falls
					// through to selectIntent on the last iteration.
					if (application.getPersonModeInfo().getIsOpenMode() == 1) {
						for (int i = 0; i < application.getPersonModeInfo()
								.getModeList().size(); i++) {
							if (UToStringUtil.judgeToU(gridData.get(position)
									.get("name").toString())
									.equals(application
											.getPersonModeInfo()
											.getModeList().get(i).getModeKey())) {
								if (application.getPersonModeInfo()
										.getModeList().get(i).getModeStatus() == 1) {
									selectIntent();
								} else {
									Toast.makeText(getActivity(), "园区没有开通此功能",
											Toast.LENGTH_SHORT).show();
								}
								break;
							} else {
								if (i == application.getPersonModeInfo()
										.getModeList().size() - 1) {
									selectIntent();
								}
							}
						}
					}
				}
				// Every tap is reported as handled, including taps on the empty cells.
				return true;
			}

			/**
			 * Maps the grid position to its screen, so the order here must match the insertion
			 * order in getGridData. Positions with no case, such as 7 and 8, open nothing.
			 */
			private void selectIntent() {
				switch (position) {
				case 0:
					Intent attendanceIntent = new Intent(getActivity(),
							AttendanceFragmentActivity_.class);
					getActivity().startActivity(attendanceIntent);
					break;
				case 1:
					Intent noticeIntent = new Intent(getActivity(),
							NoticeFragmentActivity.class);
					getActivity().startActivity(noticeIntent);
					break;
				case 2:
					Intent recipeIntent = new Intent(getActivity(),
							GardenRecipeActivity_.class);
					getActivity().startActivity(recipeIntent);
					break;
				// The garden-news tile opens only after an extra request decides whether to attach
				// a share URL, and nothing happens when the user has no garden ID.
				case 3:
					if (application.getCurrentUser().getLoginInfo().getGardenID() != null
							&& !application.getCurrentUser().getLoginInfo()
									.getGardenID().equals("")) {
						GetIsShowGardenExpandInfo(application.getCurrentUser()
								.getLoginInfo().getGardenID());
					}

					break;
				case 4:
					Intent albumIntent = new Intent(getActivity(),
							AlbumActivity.class);
					getActivity().startActivity(albumIntent);
					break;
				case 5:
					Intent vacateIntent = new Intent(getActivity(),
							VacateActivity.class);
					getActivity().startActivity(vacateIntent);
					break;
				// With the show_growf capability the tile needs a token: if none is cached, a
				// token request with code 1004 is sent and the handler opens the footprint screen
				// on success. Without the capability the older growth-record screen opens
				// directly.
				case 6:
					if (mShowGrowf) {
						LogHelper.i("MyHomeGridAdapter", "token empty:"
								+ TextUtils.isEmpty(application.getToken()));
						if (TextUtils.isEmpty(application.getToken())) {
							getToken(
									application.getCurrentUser().getLoginInfo()
											.getUserName(), mHandler,
									1004);
						} else {
							Intent growFootprintIntent = new Intent(getActivity(),
									GrowFootprintAcitvity_.class);
							getActivity().startActivity(growFootprintIntent);
						}
					} else {
						Intent growthRecordIntent = new Intent(getActivity(),
								GrowthRecordActivity_.class);
						getActivity().startActivity(growthRecordIntent);
					}
					break;
				}
			};
		}

		class ViewHolder {
			LinearLayout itemLayout;
			ImageView imageView;
			TextView textView;
		}
	}

	/**
	 * Set in onCreate and read throughout, including from network callbacks; it holds the current
	 * user, token, mode info and province ID shared with the rest of the app.
	 */
	public MyApplication application;
	public MyServiceProvider serviceProvider;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (MyApplication) getActivity().getApplication();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.find_video)
				.showImageForEmptyUri(R.drawable.find_video)
				.showImageOnFail(R.drawable.find_video).cacheInMemory(true)
				.cacheOnDisc(true)
				.build();

		// The four requests run concurrently with no order between them. Tile taps and
		// jsonToAprecord read the mode info and province ID they store, so both are absent until
		// the matching responses arrive.
		getProvinceId();
		GetPersonAppModeList(application.getCurrentUser().getLoginInfo().getUserid(),
				application.getCurrentUser().getLoginInfo().getGardenID());// 获取用户订购模式信息及开通状态值
		getToken(application.getCurrentUser().getLoginInfo().getUserName(),
				mHandler, 1006);
		GetUserPackageLeftDays();
	}

	/**
	 * Posts the person and garden IDs and stores the parsed PersonModeInfo in the application; an
	 * empty response leaves the previous value in place.
	 */
	public void GetPersonAppModeList(int PersonId, String uGardenId) { // 查询个人已订购信息
		String url = Constants.Http.URL_BASE + "GetPersonAppModeList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("PersonId", PersonId + "");
			params.addBodyParameter("uGardenId", uGardenId);
		} catch (Exception e) {
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (!TextUtils.isEmpty(responseInfo.result)) {
							Gson gson = new Gson();

							PersonModeInfo bean = gson.fromJson(
									responseInfo.result, PersonModeInfo.class);
							application.setPersonModeInfo(bean);
						}
					}
				});
	}

	// 查询业务包剩余天数
	public void GetUserPackageLeftDays() {
		String url = Constants.Http.URL_BASE + "GetUserPackageLeftDays";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uId", application.getCurrentUser().LoginInfo
					.getUserid() + "");
			params.addBodyParameter("uType", "2");
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The remaining package days come from commonreturn.intvalue, and both
						// dialogs need a live activity, so a detached fragment skips them.
						if (!TextUtils.isEmpty(responseInfo.result) && getActivity() != null) {
							try {
								JSONObject dataJson = new JSONObject(
										responseInfo.result)
										.getJSONObject("commonreturn");
								int orderday = dataJson.getInt("intvalue");
								// Example: 3 days left gives the renewal reminder (last argument
								// true), while 6 gives no dialog.
								if (orderday >= 0 && orderday <= 5) {
									new OrderDialog(getActivity()).showOrderDialog(
											"您的业务包即将到期，", "快去续费订购吧~", true);
								}

								// Any negative value except -9999 gives the expired dialog (last
								// argument false); -9999 shows nothing.
								if (orderday < 0 && orderday != -9999) {
									new OrderDialog(getActivity()).showOrderDialog(
											"您的业务已到期，为保证", "正常使用功能，请续费哦~", false);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * Looks up the province for the user's garden and stores commonreturn.intvalue as the
	 * application's province ID, which jsonToAprecord later sends. Failures are ignored.
	 */
	public void getProvinceId() {
		String url = Constants.Http.URL_BASE + "GetProvinceByGid";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("gid", application.getCurrentUser()
					.getLoginInfo().getGardenID());
		} catch (Exception e) {
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (!TextUtils.isEmpty(responseInfo.result)) {
							Gson gson = new Gson();
							ProvinceBean provinceBean = gson.fromJson(
									responseInfo.result, ProvinceBean.class);
							application.setProvinceId(provinceBean
									.getCommonreturn().getIntvalue());
						}
					}
				});
	}

	/**
	 * Puts the user's own garden first in the child-garden list before storing the list in the
	 * application; Integer.parseInt throws if the garden ID is not numeric.
	 */
	public void saveChildGardenInfo(ChildGardenListData childGardenListData) {
		ChildGardenListData.ChildGardenInfo myselfChildGardenInfo = new ChildGardenListData.ChildGardenInfo();
		myselfChildGardenInfo.setGid(Integer.parseInt(application.getCurrentUser()
				.getLoginInfo().getGardenID()));
		myselfChildGardenInfo.setGname(application.getCurrentUser().getLoginInfo()
				.getGardenName());
		childGardenListData.getGardeninfos().add(0, myselfChildGardenInfo);
		application.setChildGardenListData(childGardenListData);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView has to run before initData, because initData writes into the text views and the
		// grid that initView looks up.
		View view = inflater.inflate(R.layout.tab_home, container, false);
		this.initView(view);
		this.initData();
		return view;
	}

	private void initView(View view) {
		personAvater = (CircleImageBorderView) view
				.findViewById(R.id.person_avatar);
		gardenName = (TextView) view.findViewById(R.id.garden_name);
		childName = (TextView) view.findViewById(R.id.child_name);
		myGridView = (MyGridView) view.findViewById(R.id.home_gridview);
	}

	private void initData() {
		// Clearing first keeps the list at seven entries when the view is created again, instead
		// of appending another seven.
		gridData.clear();
		childName.setText(application.getCurrentUser().getLoginInfo().getCname());
		gardenName.setText(application.getCurrentUser().getLoginInfo()
				.getGardenName());

		if (getActivity() != null) {
			ArrayList<User.LoginInfo.ApplistItem> applists = application
					.getCurrentUser().getLoginInfo().getApplists();
			if (applists != null && applists.size() > 0) {
				for (int i = 0; i < applists.size(); i++) {
					// Sets mShowGrowf when any app entry's code contains "show_growf"; this must
					// happen before getGridData, which uses the flag to choose the seventh tile's
					// label.
					if (applists.get(i).getScode().contains("show_growf")) {
						mShowGrowf = true;
						break;
					}
				}
			}
		}
		getGridData();
		adapter = new MyHomeGridAdapter();
		myGridView.setAdapter(adapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The avatar is reloaded on every resume, so a logo changed elsewhere shows up when the
		// user returns.
		ImageLoader.getInstance().displayImage(
				application.getCurrentUser().getLoginInfo().getLogo(),
				personAvater, ImageViewOptions.getPersonPicOptions());
		// The flag is cleared after handling so a notification opens its dialog only once.
		if (JpushContent.JPUSH_TO_MAIN) {
			jpushIntent();
			JpushContent.JPUSH_TO_MAIN = false;
		}
	}

	/**
	 * Shows the dialog for the pending notification type (1 gives the order dialog, 2 gives the
	 * plain dialog) and resets the type to 0. Other values leave JPUSH_CONTENT untouched.
	 */
	private void jpushIntent() {
		switch (JpushContent.JPUSH_CONTENT) {
		case 1:
			MyOrderDialog myOrderDialog = new MyOrderDialog(getActivity());
			myOrderDialog
					.setOnButtonClicker(new MyOrderDialog.onButtonClicker() {
						@Override
						public void click() {

							Intent intent = new Intent(getActivity(),
									BusinessOrderActivity.class);
							intent.putExtra("isshow", false);
							startActivity(intent);

						}
					});
			myOrderDialog.show();
			JpushContent.JPUSH_CONTENT = 0;
			break;
		case 2:
			MyDialog myDialog = new MyDialog(getActivity());
			myDialog.show();
			JpushContent.JPUSH_CONTENT = 0;
			break;
		}
	}

	/**
	 * True when the user's app list grants show_growf; it picks the growth tile's label and the
	 * screen that tile opens.
	 */
	private boolean mShowGrowf = false;

	/**
	 * Builds the tile list in the fixed order that selectIntent's position cases rely on;
	 * inserting or reordering an entry shifts which screen each tile opens.
	 */
	private void getGridData() {
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("name", "入园信息");
		map1.put("imageId", R.drawable.icon_park_3x);
		gridData.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("name", "园内通知");
		map2.put("imageId", R.drawable.icon_notice_3x);
		gridData.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("name", "本园食谱");
		map3.put("imageId", R.drawable.icon_food_3x);
		gridData.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("name", "园区动态");
		map4.put("imageId", R.drawable.icon_dynamic_3x);
		gridData.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("name", "相册");
		map5.put("imageId", R.drawable.icon_gallery_3x);
		gridData.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("name", "请假");
		map6.put("imageId", R.drawable.parent_leave);
		gridData.add(map6);

		// Only the label differs between the two variants; the icon is the same and the target
		// screen is chosen at tap time in selectIntent.
		if (!mShowGrowf) {
			HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("name", "成长档案3.0");
			map7.put("imageId", R.drawable.icon_file_3x);
			gridData.add(map7);
		} else {
			HashMap<String, Object> map7 = new HashMap<String, Object>();
			map7.put("name", "成长档案3.5");
			map7.put("imageId", R.drawable.icon_file_3x);
			gridData.add(map7);

		}

	}

	/**
	 * Keeps the last bundle passed to onActivityCreated so refreshActivity can call that method
	 * again with it.
	 */
	private Bundle savedInstanceState;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
	}

	/**
	 * Assembles the business-open order record from user, garden, province and mode price, then
	 * submits it through APRecord. A JSONException only stops adding fields, and the partly built
	 * record is still sent.
	 */
	private void jsonToAprecord() {
		JSONObject json = new JSONObject();
		try {
			json.put("APUserId", application.getCurrentUser().getLoginInfo()
					.getUserid()); // 用户ID
			json.put("APUserType", 2); // 用户类型ID
			json.put("APNo", ""); // 请求订单号
			json.put("APType", 1); // 请求类型
			json.put("APUserName", application.getCurrentUser().getLoginInfo()
					.getUserName()); // 用户名
			json.put("APClient", "示例园家长端"); // 操作渠道
			json.put("APStudentId", application.getCurrentUser().getLoginInfo()
					.getUserid()); // 学生ID
			json.put("APGid", application.getCurrentUser().getLoginInfo()
					.getGardenID()); // 园区ID
			json.put("APGname", application.getCurrentUser().getLoginInfo()
					.getGardenName()); // 园区
			json.put("ProvinceId", application.getProvinceId()); // 省ID
			json.put("CityId", 0); // 城市ID
			json.put("DistrictId", 0); // 区域ID
			json.put("APValue", application.getPersonModeInfo()
					.getGardenModeValue()); // 产品价格
			json.put("APGoods", "");
			json.put("APDesc", ""); // 功能说明
			json.put("APStatus", 0); // 订单状态
			json.put("APName", "业务开通"); // 功能描述
			json.put("APCreatetime", ""); // 创建时间
		} catch (JSONException e) {
			e.printStackTrace();
		}
		APRecord(application.getCurrentUser().getLoginInfo().getUserid(), 2,
				json.toString());
	}

	/**
	 * Posts the order record. When the server reports that an order was created, it builds a
	 * ProOrderResult from the returned partner, seller, notify URL and order number, and starts
	 * Pay with mHandler so the payment status comes back to handleMessage.
	 */
	public void APRecord(int uid, int utype, String recordInfo) {

		String url = Constants.Http.URL_BASE + "APRecord";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uid", uid + "");
			params.addBodyParameter("utype", utype + "");
			params.addBodyParameter("recordInfo", recordInfo);
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "网络异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (!TextUtils.isEmpty(responseInfo.result)) {
							Gson gson = new Gson();

							AppRecordRestultInfo bean = gson.fromJson(
									responseInfo.result,
									AppRecordRestultInfo.class);

							if (bean.isIs_create_order()) { // 判断订单是否已生成
								ProOrderResult proOrderResult = new ProOrderResult();
								proOrderResult
										.setCashPrice(application
												.getPersonModeInfo()
												.getGardenModeValue() + ""); // 金额
								proOrderResult.setNotifyURL(bean
										.getNotify_url()); // 通知URL
								// The local order ID is fixed at 0; the server's APNo travels as
								// the transaction number instead.
								proOrderResult.setOrderId(0);
								proOrderResult.setPartner(bean.getPartner());
								proOrderResult.setProName("业务服务");
								proOrderResult.setSeller(bean.getSeller_email()); // 卖家 Email
								proOrderResult.setTranSendNo(bean.getAPNo());

								// Unlike the toast branches, this path does not check
								// getActivity() for null before starting the payment.
								Pay pay = new Pay(getActivity(), mHandler,
										"业务服务", "业务服务",
										application.getPersonModeInfo()
												.getGardenModeValue() + "",
										proOrderResult);
								pay.pay();

							} else {
								if (getActivity() != null) {
									Toast.makeText(getActivity(), "未生成订单",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "未生成订单",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	// 获取分享园所动态URL
	public void GetIsShowGardenExpandInfo(String gid) {
		// Every outcome opens the news list; only a parsed reply with commonreturn.boolvalue set
		// to true adds the shareParkUrl extra, taken from stringvalue.
		String url = Constants.Http.URL_BASE + "GetIsShowGardenExpandInfo";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("gid", gid);
		} catch (Exception e) {
		}

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A network failure still opens the news list without the share URL,
						// unless the fragment has detached.
						if (getActivity() == null) {
							return;
						}
						Intent intent = new Intent(getActivity(),
								ThrendListActivity.class);
						startActivity(intent);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) {
							return;
						}
						if (!TextUtils.isEmpty(responseInfo.result)) {

							try {
								JSONObject dataJson = new JSONObject(
										responseInfo.result)
										.getJSONObject("commonreturn");
								if (dataJson.getBoolean("boolvalue")) {
									Intent intent = new Intent(getActivity(),
											ThrendListActivity.class);
									intent.putExtra("shareParkUrl",
											dataJson.getString("stringvalue"));
									startActivity(intent);
								} else {
									Intent intent = new Intent(getActivity(),
											ThrendListActivity.class);
									startActivity(intent);
								}

							} catch (JSONException e) {
								// Malformed JSON falls back to opening the list without the extra.
								e.printStackTrace();
								startActivity(new Intent(getActivity(), ThrendListActivity.class));
							}

						} else {
							Intent intent = new Intent(getActivity(),
									ThrendListActivity.class);
							startActivity(intent);
						}
					}
				});
	}

	/**
	 * Runs ApiService.getToken on a new thread and passes the handler and request code, which
	 * handleMessage's cases mirror (1004 from the growth tile, 1006 from onCreate).
	 */
	private void getToken(final String userName, final Handler handler,
			final int request) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				ApiService.getToken(userName, handler, request);
			};
		}.start();

	}

	/**
	 * Calls onActivityCreated again with the stored bundle, which runs the superclass logic and
	 * stores the bundle again.
	 */
	public void refreshActivity() {
		onActivityCreated(savedInstanceState);
		LogHelper.e(TAG, "refreshActivity------");
	}

	/**
	 * 获取子女信息
	 */
	private class getChildGardenInfo extends
			SafeAsyncTask<ChildGardenListData> {

		/**
		 * Fetches the child-garden list in the background through the service provider; on
		 * success, saveChildGardenInfo puts the user's own garden first and stores the list in the
		 * application.
		 */
		@Override
		public ChildGardenListData call() throws Exception {
			return serviceProvider.getMyService(application)
					.getChildGardenInfos();
		}

		@Override
		protected void onSuccess(ChildGardenListData childGardenListData)
				throws Exception {
			super.onSuccess(childGardenListData);
			saveChildGardenInfo(childGardenListData);
		}
	}
}
