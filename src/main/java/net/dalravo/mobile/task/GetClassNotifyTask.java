/*
 * A background task that fetches one page of class notices and reports it to a Handler. call
 * checks the network and either skips the request or fetches the page; onSuccess and onThrowable
 * then pick the message code. The offline flag is set in call and read in onSuccess, so it depends
 * on call running first.
 */
package net.dalravo.mobile.task;

import android.os.Handler;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.autoupdate.internal.NetworkUtil;
import net.dalravo.mobile.ui.MyServiceProvider;
import net.dalravo.mobile.ui.bean.ClassNotifyData;
import net.dalravo.mobile.utils.SafeAsyncTask;

/**
 * Loads one page of the garden's class notices and hands it to the handler: 1001 for the first
 * page, 1002 for a next page (obj the page, or null when it could not be loaded), 1000 when a first
 * page is asked for offline.
 */
public class GetClassNotifyTask extends SafeAsyncTask<ClassNotifyData> {

	private MyServiceProvider serviceProvider;
	private MyApplication application;
	private int gid;
	private int pageSize;
	private int page;
	private Handler handler;
	private boolean isLoadMore;
	private boolean offline;

	public GetClassNotifyTask(MyServiceProvider serviceProvider, MyApplication application, int gid,
			int pageSize, int page, Handler handler, boolean isLoadMore) {
		this.serviceProvider = serviceProvider;
		this.application = application;
		this.gid = gid;
		this.pageSize = pageSize;
		this.page = page;
		this.handler = handler;
		this.isLoadMore = isLoadMore;
	}

	@Override
	public ClassNotifyData call() throws Exception {
		// Records whether there is no network before any request, so offline costs no request and
		// returns null.
		offline = NetworkUtil.getNetworkType(application) == NetworkUtil.NONE;
		return offline ? null : serviceProvider.getMyService(application).GetClassNotify(gid, pageSize, page);
	}

	@Override
	protected void onSuccess(ClassNotifyData data) throws Exception {
		// Load-more always sends 1002, even offline with a null page. A first page sends 1000 when
		// offline and 1001 with the page when online.
		handler.obtainMessage(isLoadMore ? 1002 : offline ? 1000 : 1001, data).sendToTarget();
	}

	@Override
	protected void onThrowable(Throwable t) throws RuntimeException {
		// Lets the base class handle the throwable first, then answers the same code a success
		// would, with a null obj.
		super.onThrowable(t);
		// Offline is not consulted here, so a failed first page reports 1001 rather than 1000.
		handler.obtainMessage(isLoadMore ? 1002 : 1001).sendToTarget();
	}
}
