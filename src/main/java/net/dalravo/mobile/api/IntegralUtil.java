/*
 * Sends the garden id and action type to the server's points operation and returns the rule it
 * answers with; a new ApiService is built for each call, and network errors surface as
 * IOException.
 */
package net.dalravo.mobile.api;

import java.io.IOException;

import net.dalravo.mobile.MyApplication;
import net.dalravo.mobile.service.ApiService;
import net.dalravo.mobile.ui.bean.PointRuleBean;

/**
 * Awards the user the points of an action (13: a new avatar); blocking.
 */
public class IntegralUtil {

	private final MyApplication application;

	public IntegralUtil(MyApplication application) {
		this.application = application;
	}

	public PointRuleBean OperPoint(int gardenid, int actionType) throws IOException {
		return new ApiService(application).operPoint(gardenid, actionType);
	}
}
