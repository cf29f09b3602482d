/*
 * Loader base that runs loadData on a background thread and records failures instead of throwing
 * them.
 */
package net.dalravo.mobile.ui;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads with loadData() off the main thread; when it throws, the data given at construction is
 * delivered and the exception kept for getException().
 */
public abstract class ThrowableLoader<D> extends AsyncTaskLoader<D> {

	private final D data;
	private Exception exception;

	public ThrowableLoader(Context context, D data) {
		super(context);
		this.data = data;
	}

	@Override
	protected void onStartLoading() {
		// Forces a fresh load on every start; no result is cached here.
		forceLoad();
	}

	@Override
	public D loadInBackground() {
		// Cleared first so that an error from an earlier load is not reported after a good one.
		exception = null;
		try {
			return loadData();
		} catch (Exception e) {
			exception = e;
			return data;
		}
	}

	public Exception getException() {
		return exception;
	}

	public abstract D loadData() throws Exception;
}
