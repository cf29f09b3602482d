/*
 * Supplies the list's data: getData and getNextData start a request whose reply reaches the given
 * handler, and parserResult turns that reply's body into a code.
 */
package net.dalravo.mobile.ui.protal.fragment;

/**
 * The data source of a BasePullToRefreshFragment. parserResult takes a reply's body, shows its rows
 * and says what came: 0 nothing on a first load, 1 nothing more, 2 a last (short) page, 3 a full
 * page with more to come.
 */
public interface BasePullToRefreshGetDataInterface {

	void getData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler);

	void getNextData(BasePullToRefreshFragment.GetDataListHandler getDataListHandler);

	int parserResult(String result);
}
