/*
 * Shows the service packages a user can still buy and runs their purchase through WeChat Pay or
 * Alipay. onCreate calls GetAPRecordList, which keeps only the user's paid records and then calls
 * GetPackageListByGid. That call drops every package whose date range overlaps a paid record and
 * hands the rest to BusinessAdapter. Tapping a price opens a payment-choice dialog, and
 * jsonToAprecord builds the order JSON for WxAPRecord or APRecord. A confirmed payment ends in
 * paySuccess, which empties all four lists and restarts the same load chain.
 */
package net.dalravo.mobile.businessorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.markupartist.android.widget.ActionBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.api.Constants;
import net.dalravo.mobile.mode.ToastFactory;
import net.dalravo.mobile.ui.BaseActivity;
import net.dalravo.mobile.ui.bean.AppRecordListInfo;
import net.dalravo.mobile.ui.bean.AppRecordRestultInfo;
import net.dalravo.mobile.ui.bean.ProOrderResult;
import net.dalravo.mobile.utils.Util;
import net.dalravo.mobile.utils.ali.Pay;
import net.dalravo.mobile.utils.ali.PayResult;
import net.dalravo.mobile.widget.CustomProgressDialog;
import net.dalravo.mobile.widget.OrderSucessDialog;
import net.dalravo.umeng.UmengAnalytics;
import net.alrovio.dalravo.R;
import net.alrovio.dalravo.wxapi.WXPayEntryActivity;
import net.alrovio.dalravo.wxapi.WxPayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessOrderActivity extends BaseActivity {
	private static final String UmengPage = "业务订购： BusinessOrderActivity";
	private Context mContext;
	private ActionBar mActionBar;
	private ListView listView;
	/**
	 * Package list from the server; it is replaced wholesale on each package response, not
	 * appended to.
	 */
	private ArrayList<BusinessOrderBean.PackageInfo> infos = new ArrayList<BusinessOrderBean.PackageInfo>();
	private MyApplication application;
	/**
	 * Paid records only (APStatus "TRADE_SUCCESS"), filled by GetAPRecordList before the package
	 * request starts.
	 */
	private ArrayList<AppRecordListInfo.DataBean> arrayList = new ArrayList<AppRecordListInfo.DataBean>();
	/**
	 * Can hold the same ID more than once when a package overlaps several records; it is only used
	 * for membership checks.
	 */
	private ArrayList<Integer> list = new ArrayList<Integer>();// 与已购记录时间重叠的业务包ID
	private boolean isshow = true;// 历史记录是否显示
	/**
	 * The filtered packages the adapter displays; GetPackageListByGid appends to it, so it must be
	 * cleared before a reload.
	 */
	ArrayList<BusinessOrderBean.PackageInfo> newinfos = new ArrayList<BusinessOrderBean.PackageInfo>();
	private LinearLayout mNoContentLayout;// 空提示栏
	protected ImageView mNoContentImageView;// 空提示图片

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_businessorder);
		application = (MyApplication) getApplication();
		mContext = this;
		mNoContentLayout = (LinearLayout) findViewById(R.id.order_business_nocontent_linela);
		mNoContentImageView = (ImageView) findViewById(R.id.order_business_empty_image);
		// If extras exist without an "isshow" key, getBoolean returns false and the history action
		// is hidden; with no extras at all, the default true stays.
		if (getIntent().getExtras() != null) {
			isshow = getIntent().getExtras().getBoolean("isshow");
		}
		initview();
		// Only this call is made here because the package request is chained from its success
		// callback, so paid records exist before overlap filtering.
		GetAPRecordList();
	}
	@Override
	protected void onResume() {
		super.onResume();
		UmengAnalytics.onPageStart(UmengPage);
		UmengAnalytics.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UmengAnalytics.onPageEnd(UmengPage);
		UmengAnalytics.onPause(this);
	}

	@Override
	protected void afterViews() {

		
	}

	public void initview() {
		addBackAction();
		mActionBar = getMyActionBar();
		mActionBar.setTitle("订购业务");

		// The history-record action is added only when isshow is true, letting callers open this
		// screen without it.
		if (isshow) {
			mActionBar.addEnableAction(new ActionBar.IntentAction(this,
					R.drawable.actionbar_menu_selector, "历史记录") {
				@Override
				public void performAction(View view) {
					super.performAction(view);
					Intent intent = new Intent(mContext,
							OrderBusinessActivity.class);
					BusinessOrderActivity.this.startActivity(intent);

				}
			});
		}
		listView = (ListView) findViewById(R.id.businessorder_lv);

	}

	/**
	 * 获取业务包列表
	 */
	public void GetPackageListByGid() {
		// 15-second timeout; cached GET responses expire after 5 seconds, so a reload after
		// payment fetches fresh data.
		HttpUtils httputils = new HttpUtils(15000);
		httputils.configCurrentHttpCacheExpiry(5000);
		RequestParams requestParam = new RequestParams();
		requestParam.addHeader("Content-Type", "application/json");
		httputils.send(HttpRequest.HttpMethod.GET, getPackageListByGid(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						ToastFactory.showToast(mContext, "网络异常");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (responseInfo.result != null) {
							Gson gson = new Gson();
							BusinessOrderBean fromJson = gson.fromJson(
									responseInfo.result, BusinessOrderBean.class);
							// Overwrites infos; a null or missing result body skips everything
							// below, leaving the list unset.
							infos = fromJson.getData();
							// Package dates are day-only ("yyyy/MM/dd") while record dates carry a
							// time, so two parsers are needed.
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy/MM/dd");
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									"yyyy/MM/dd HH:mm:ss");
							GregorianCalendar gc1 = new GregorianCalendar();
							GregorianCalendar gc2 = new GregorianCalendar();
							GregorianCalendar gc3 = new GregorianCalendar();
							GregorianCalendar gc4 = new GregorianCalendar();
							long gcTime2 = (gc2.getTimeInMillis()
									- gc1.getTimeInMillis())
									/ (1000L * 3600L * 24L);
							for (int i = 0; i < infos.size(); i++) {
								// Every package is checked against every paid record; a
								// ParseException skips only that one pair, so an unparsable date
								// never marks a package as bought.
								for (int j = 0; j < arrayList.size(); j++) {
									try {
										Date dateTime = sdf.parse(infos.get(i).startDate);// 业务包开始时间
										Date dateTime2 = sdf1.parse(arrayList
												.get(j).getStartDate());// 已购记录开始时间
										Date dateTime3 = sdf.parse(infos.get(i).endDate);// 业务包结束时间
										Date dateTime4 = sdf1.parse(arrayList
												.get(j).getEndDate());// 已购记录结束时间
										gc1.setTime(dateTime);
										gc2.setTime(dateTime2);
										gc3.setTime(dateTime3);
										gc4.setTime(dateTime4);
										// 判断开始时间
										if (gc1.getTimeInMillis() >= gc2
												.getTimeInMillis()
												&& gc4.getTimeInMillis() >= gc1
														.getTimeInMillis()) {
											list.add(infos.get(i).getId());
											// 判断结束时间
										} else if (gc4.getTimeInMillis() >= gc3
												.getTimeInMillis()
												&& gc3.getTimeInMillis() >= gc2
														.getTimeInMillis()) {
											list.add(infos.get(i).getId());
											// 判断包含
										} else if (gc2.getTimeInMillis() >= gc1
												.getTimeInMillis()
												&& gc3.getTimeInMillis() >= gc4
														.getTimeInMillis()) {
											list.add(infos.get(i).getId());

										}
									} catch (ParseException e) {
										e.printStackTrace();
									}
								}
							}
							// Keeps a package only if its ID never appears in list; comparing int
							// to Integer unboxes, so the IDs are compared by value.
							for (int i = 0; i < infos.size(); i++) {
								boolean isadd = false;
								for (int j = 0; j < list.size(); j++) {
									if (infos.get(i).getId() == list.get(j)) {
										isadd = true;
									}
								}
								if (isadd == false) {
									newinfos.add(infos.get(i));
								}

							}
							// With nothing left to buy, no adapter is set and the empty-state
							// views are shown instead of the list.
							if (newinfos == null || newinfos.size() < 1) {
								Toast.makeText(mContext, "没有可订购业务包", 3000).show();
								listView.setVisibility(View.GONE);
								mNoContentImageView.setVisibility(View.VISIBLE);
								mNoContentLayout.setVisibility(View.VISIBLE);
							} else {
								BusinessAdapter adapter = new BusinessAdapter();
								listView.setAdapter(adapter);
							}
							
						}
					}
				});
	}
	//获取业务包列表参数
	private String getPackageListByGid() {
		String param1 = "uId=" + application.getCurrentUser().LoginInfo.getUserid()+ "&";
		String param2 = "Gid=" + application.getCurrentUser().LoginInfo.getGardenID();
		// Query string carries the user ID, a fixed uType of 2 and the garden ID from the current
		// login.
		return  "http://api.school-portal.example/photo.asmx/GetPackageListByGid?" + param1
				+ "uType=2&" + param2;
	}
	/**
	 * 商品列表
	 */
	class BusinessAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return newinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call and convertView is ignored, so rows are never
		 * reused.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.item_businessorder, null);
			TextView packname = (TextView) view
					.findViewById(R.id.name_businessorder);
			TextView starttime = (TextView) view
					.findViewById(R.id.date_businessorder);
			TextView desc = (TextView) view
					.findViewById(R.id.desc_businessorder);
			Button price = (Button) view.findViewById(R.id.btn_orderprice);
			packname.setText(newinfos.get(position).PackName);
			starttime.setText("有效期："
					+ Util.getordertime(newinfos.get(position).startDate) + "至"
					+ Util.getordertime(newinfos.get(position).endDate));
			price.setText("¥" + newinfos.get(position).price);
			// An empty or null description hides its TextView rather than showing a blank line.
			if (TextUtils.isEmpty(newinfos.get(position).getPackDesc())) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setText(newinfos.get(position).getPackDesc());
			}

			price.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// position is final so the click handlers read the package the row was built
					// for.
					final WXOrderDialog dialog = new WXOrderDialog(mContext);
					dialog.setOnBtnClickListener(new WXOrderDialog.OnBtnClickListener() {

						@Override
						public void wxClick() {
							// WeChat is attempted only when the app reports it installed; Alipay
							// has no such check.
							if (WxPayUtil.isWeixinAvilible(mContext)) {
								jsonToAprecord(newinfos.get(position).price,
										newinfos.get(position).getId(),
										newinfos.get(position).getPackName(), 1);// 微信支付
							} else {
								ToastFactory.showToast(mContext, "未安装微信~");
							}
						}

						@Override
						public void alipayClick() {
							jsonToAprecord(newinfos.get(position).price,
									newinfos.get(position).getId(),
									newinfos.get(position).getPackName(), 2);// 支付宝支付
						}
					});
					dialog.show();
				}
			});

			return view;
		}

	}

	/**
	 * type 1 sends the order to WxAPRecord and type 2 to APRecord; any other value builds the JSON
	 * but sends nothing.
	 */
	private void jsonToAprecord(float price, int id, String name, int type) {
		// 上传订单信息
		JSONObject json = new JSONObject();
		try {
			json.put("APUserId", application.getCurrentUser().getLoginInfo()
					.getUserid());
			json.put("APUserType", 2);
			json.put("APNo", "");
			json.put("APType", 6);// 业务订购为6
			json.put("APUserName", application.getCurrentUser().getLoginInfo()
					.getUserName());
			json.put("APClient", "云南幼教云");
			json.put("APStudentId", application.getCurrentUser().getLoginInfo()
					.getUserid());
			json.put("APGid", application.getCurrentUser().getLoginInfo()
					.getGardenID());
			json.put("APGname", application.getCurrentUser().getLoginInfo()
					.getGardenName());
			json.put("ProvinceId", application.getProvinceId());
			json.put("CityId", 0);
			json.put("DistrictId", 0);
			json.put("APValue", price);
			json.put("APGoods", "");
			json.put("APDesc", "");
			json.put("APStatus", 0);
			json.put("APName", "业务开通");
			json.put("APCreatetime", "");
			// PayObjectId and PayObjectName tie the payment record to the chosen package.
			json.put("PayObjectId", id);
			json.put("PayObjectName", name);
			json.put("PayUserLogo", application.getCurrentUser().getLoginInfo()
					.getLogo());
		} catch (JSONException e) {
			// A failed put is only logged, and the switch below still sends whatever fields were
			// already set.
			e.printStackTrace();
		}
		switch (type) {
		case 1:
			WxAPRecord(application.getCurrentUser().getLoginInfo().getUserid(), 2,
					json.toString());
			break;
		case 2:
			APRecord(application.getCurrentUser().getLoginInfo().getUserid(), 2,
					json.toString(), price);
			break;
		default:
			break;
		}

	}

	/**
	 * Asks the server to create a WeChat order; the returned WxPayBean both starts payment and
	 * supplies out_trade_no for confirmation later.
	 */
	public void WxAPRecord(int uid, int utype, String recordInfo) {
		String url = String.valueOf(Constants.Http.URL_BASE) + "WxAPRecord";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uid", String.valueOf(uid));
			params.addBodyParameter("utype", String.valueOf(utype));
			params.addBodyParameter("recordInfo", recordInfo);
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(mContext!= null){
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
						}

					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						if (!TextUtils.isEmpty(resultInfo.result)) {
							Gson gson = new Gson();
							final WxPayBean bean = gson.fromJson(
									resultInfo.result, WxPayBean.class);
							if (bean.isIs_create_order()) {
								WxPayUtil.pay(mContext, bean);
								// The success listener is set through a static method on
								// WXPayEntryActivity, so the latest order to register replaces any
								// earlier one.
								WXPayEntryActivity
										.setOnWxPaySuccessListener(new WXPayEntryActivity.OnWxPaySuccessListener() {

											@Override
											public void onSuccess() {
												// A client-side success is not trusted by itself:
												// the server is asked for the payment state of this
												// trade number before paySuccess runs.
												GetWxPayDetail(bean
														.getOut_trade_no());
											}
										});

							} else {
								if(mContext!= null){
									Toast.makeText(mContext,
											"未生成订单", Toast.LENGTH_SHORT)
											.show();
								}
							}
						} else {
							if(mContext!= null){
								Toast.makeText(mContext,
										"未生成订单", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	/**
	 * Confirms a WeChat payment server-side; only a true boolvalue in commonreturn counts as paid,
	 * and an empty body or false is reported as failure.
	 */
	public void GetWxPayDetail(String trade_no) {
		String url = String.valueOf(Constants.Http.URL_BASE) + "GetWxPayDetail";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uId", String.valueOf(application
					.getCurrentUser().getLoginInfo().getUserid()));
			params.addBodyParameter("uType", "2");
			params.addBodyParameter("trade_no", trade_no);
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(mContext!= null){
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						if (!TextUtils.isEmpty(resultInfo.result)) {
							Gson gson = new Gson();
							WxPayResultBean bean = gson.fromJson(
									resultInfo.result, WxPayResultBean.class);
							if (bean.getCommonreturn().isBoolvalue()) {
								if(mContext!= null){
									paySuccess(mContext);
								}
							} else {
								if(mContext!= null){
									Toast.makeText(mContext,
											"支付失败", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if(mContext!= null){
								Toast.makeText(mContext,
										"支付失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
	}

	/**
	 * Receives the Alipay result; the progress dialog is stopped for every message, before the
	 * what check.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CustomProgressDialog.stopProgressDialog();
			switch (msg.what) {
			// Only what 11001 is handled, and its obj must be the raw result String that PayResult
			// parses.
			case 11001:
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					if(mContext!= null){
						paySuccess(mContext);
					}
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						if(mContext!= null){
							Toast.makeText(mContext,
									"支付结果确认中", Toast.LENGTH_SHORT).show();
						}
					} else {
						if(mContext!= null){
							Toast.makeText(mContext,
									"支付失败", Toast.LENGTH_SHORT).show();
						}
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Enables the opened mode, shows the success dialog, then empties all four lists and refreshes
	 * the adapter so the old rows disappear before reloading.
	 */
	private void paySuccess(Context context) {
		application.getPersonModeInfo().setIsOpenMode(1);// 开通后是开启模式
		OrderSucessDialog orderSucessDialog = new OrderSucessDialog(mContext);
		orderSucessDialog.setCancelable(true);
		orderSucessDialog.show();
		ActivityCollector.addActivity(this);
		infos.clear();
		arrayList.clear();
		list.clear();
		newinfos.clear();
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		// Reloading through the record list means the package just bought now overlaps a paid
		// record and drops out.
		GetAPRecordList();

	}

	/**
	 * 支付宝支付
	 */
	public void APRecord(int uid, int utype, String recordInfo, final float price) {
		String url = String.valueOf(Constants.Http.URL_BASE) + "APRecord";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uid", String.valueOf(uid));
			params.addBodyParameter("utype", String.valueOf(utype));
			params.addBodyParameter("recordInfo", recordInfo);
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(mContext!= null){
							Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						if (!TextUtils.isEmpty(resultInfo.result)) {
							Gson gson = new Gson();
							AppRecordRestultInfo bean = gson.fromJson(
									resultInfo.result, AppRecordRestultInfo.class);
							if (bean.isIs_create_order()) {
								ProOrderResult result = new ProOrderResult();
								// CashPrice is taken from the garden mode value, while the amount
								// passed to Pay is the package price string.
								result.setCashPrice(String.valueOf(application
										.getPersonModeInfo().getGardenModeValue()));
								result.setNotifyURL(bean.getNotify_url());
								result.setOrderId(0);
								result.setPartner(bean.getPartner());
								result.setProName("业务服务");
								result.setSeller(bean.getSeller_email());
								result.setTranSendNo(bean.getAPNo());// 订单编号
								new Pay(BusinessOrderActivity.this, mHandler,
										"业务服务", "业务服务", String.valueOf(price),
										result).pay();

							} else {
								if(mContext!= null){
									Toast.makeText(mContext, "未生成订单",
											Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							if(mContext!= null){
								Toast.makeText(mContext, "未生成订单", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}
				});
	}

	// 获取订单历史记录
	public void GetAPRecordList() {
		String url = String.valueOf(Constants.Http.URL_BASE)
				+ "GetUserOrderPackList";
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		try {
			params.addBodyParameter("uId", String.valueOf(application.getCurrentUser().LoginInfo.getUserid()));
			params.addBodyParameter("uType", "2");
		} catch (Exception e) {
		}
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络异常", 0)
								.show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> resultInfo) {
						if (!TextUtils.isEmpty(resultInfo.result)) {
							Gson gson = new Gson();
							AppRecordListInfo bean = gson.fromJson(
									resultInfo.result, AppRecordListInfo.class);
							// Only records whose APStatus equals "TRADE_SUCCESS" are kept; others
							// do not block repurchase.
							for (int i = 0; i < bean.getData().size(); i++) {
								// 判断支付成功还是失败
								if(bean.getData().get(i).getAPStatus().equals("TRADE_SUCCESS")){
									arrayList.add(bean.getData().get(i));
								}
							}
							// Packages load only after an HTTP success with a non-empty body; a
							// failure or empty body leaves the screen with no list and no empty
							// view.
							GetPackageListByGid();
						}
					}
				});
	}

}
