/*
 * Loading is delegated to the source set by setGetDataInterface. It is asked for the first page in
 * onActivityCreated and again on every pull down, and for the next page on pull up, each time with
 * a new GetDataListHandler. The handler runs on the main thread: it hides the loading sign, ends
 * the refresh animation and lets the source parse the body. It then sets the empty text and the
 * pull mode from the returned code. The adapter may be set before or after the list view exists.
 */
package net.dalravo.mobile.ui.protal.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshBase;
import com.cehome.cehomesdk.uicomp.pulltorefresh.PullToRefreshListView;
import com.googlecode.androidannotations.annotations.EFragment;

import net.dalravo.mobile.service.NetworkResult;
import net.dalravo.mobile.ui.BaseFragment;
import net.dalravo.mobile.utils.ToastUtil;
import net.alrovio.dalravo.R;

/**
 * A list that loads its first page by itself, reloads on a pull down and asks for the next page on
 * a pull up, while its data source's last answer said there is more.
 */
@EFragment(R.layout.view_pulltorefresh)
public class BasePullToRefreshFragment extends BaseFragment {

	protected PullToRefreshListView refreshView;
	protected TextView emptyText;
	/**
	 * Null until onActivityCreated; setAdapter and getDataFirst check it.
	 */
	ListView topicListView;
	private BaseAdapter adapter;
	private BasePullToRefreshGetDataInterface getDataInterface;

	/**
	 * Takes one reply on the main thread and hands its body to the data source.
	 */
	public class GetDataListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// The fragment may have been detached while the request ran; then the reply is
			// dropped.
			if (getActivity() == null) {
				return;
			}
			hide(false);
			refreshView.onRefreshComplete();
			// On failure the list keeps its rows and its pull mode.
			if (msg.what != NetworkResult.OK) {
				ToastUtil.showMessage(getActivity(), R.string.network_err);
				return;
			}
			int code = getDataInterface.parserResult(msg.getData().getString(NetworkResult.data));
			// nothing at all: the empty sign stands in for the list, whatever it held
			emptyText.setVisibility(code == 0 ? View.VISIBLE : View.GONE);
			topicListView.setVisibility(code == 0 ? View.GONE : View.VISIBLE);
			// 1: a pull up found nothing more.
			if (code == 1) {
				ToastUtil.showMessage(getActivity(), "没有更多了");
			}
			// Pull up is offered only after a full page (3); any other code, e.g. 2 for a short
			// last page, leaves only pull down.
			refreshView.setMode(code == 3 ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	public void setGetDataInterface(BasePullToRefreshGetDataInterface getDataInterface) {
		this.getDataInterface = getDataInterface;
	}

	/** Kept until the list exists. */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// Before onActivityCreated the adapter is only stored, and onActivityCreated attaches it.
		if (topicListView != null) {
			topicListView.setAdapter(adapter);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// refreshView is bound during onViewCreated, which runs before onActivityCreated, so it is
		// set here.
		topicListView = refreshView.getRefreshableView();
		topicListView.setAdapter(adapter);
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
				getDataInterface.getData(new GetDataListHandler());
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				getDataInterface.getNextData(new GetDataListHandler());
			}
		});
		// Loads the first page as soon as the list is ready, provided a data source was set by
		// then.
		getDataFirst();
	}

	/** Loads the first page again, showing the loading sign. */
	public void getDataFirst() {
		// Does nothing before onActivityCreated or without a data source, so a source set later
		// needs this called again.
		if (getDataInterface != null && topicListView != null) {
			hide(true);
			getDataInterface.getData(new GetDataListHandler());
		}
	}
}
