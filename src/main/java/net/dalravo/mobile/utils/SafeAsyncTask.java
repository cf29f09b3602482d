/*
 * Runs call() on a shared cached thread pool and hands each outcome back through one Handler on
 * the main looper. execute runs onPreExecute on the caller's thread and then submits the work. The
 * outcome callback goes through post, which checks the volatile cancelled flag when it runs on the
 * main thread, not when it is queued. onFinally is posted straight to the Handler, outside that
 * check. cancel sets the flag and cancels the Future.
 */
package net.dalravo.mobile.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs call() on a worker thread and reports to the callbacks on the main thread: onPreExecute
 * first, then onSuccess or onException (onThrowable for errors), then onFinally. Nothing but
 * onFinally is reported once the task is cancelled.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	private volatile boolean cancelled;
	private Future<?> future;

	public void execute() {
		try {
			onPreExecute();
		} catch (Exception e) {
			onException(e);
			onFinally();
			return;
		}
		future = EXECUTOR.submit(new Runnable() {
			@Override
			public void run() {
				try {
					final ResultT result = call();
					post(new Runnable() {
						@Override
						public void run() {
							try {
								onSuccess(result);
							} catch (Exception e) {
								onException(e);
							}
						}
					});
				} catch (final Exception e) {
					post(new Runnable() {
						@Override
						public void run() {
							onException(e);
						}
					});
				} catch (final Throwable t) {
					post(new Runnable() {
						@Override
						public void run() {
							onThrowable(t);
						}
					});
				}
				// Posted from the same worker thread after the outcome callback, so the main
				// thread runs it after that callback.
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						onFinally();
					}
				});
			}
		});
	}

	private void post(final Runnable callback) {
		HANDLER.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					callback.run();
				}
			}
		});
	}

	public boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// Returns false when execute was never reached or onPreExecute failed, because future is
		// then null.
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	protected void onPreExecute() throws Exception {
	}

	protected void onSuccess(ResultT t) throws Exception {
	}

	/**
	 * Forwards to onThrowable by default, so overriding onThrowable alone covers both the
	 * exception and the error paths.
	 */
	protected void onException(Exception e) throws RuntimeException {
		onThrowable(e);
	}

	protected void onThrowable(Throwable t) throws RuntimeException {
		LogHelper.e("SafeAsyncTask", "Throwable caught during background processing: " + t);
	}

	protected void onFinally() throws RuntimeException {
	}
}
