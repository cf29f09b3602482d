/*
 * Builds a fresh ApiService around the given application on every call; nothing is cached.
 */
package net.dalravo.mobile.ui;

import com.googlecode.androidannotations.annotations.EBean;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.service.ApiService;

@EBean
public class MyServiceProvider {

	public ApiService getMyService(MyApplication application) {
		return new ApiService(application);
	}
}
