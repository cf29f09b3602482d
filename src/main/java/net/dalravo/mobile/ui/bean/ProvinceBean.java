package net.dalravo.mobile.ui.bean;

/**
 * The reply of GetProvinceByGid: the garden's province in commonreturn.intvalue.
 */
public class ProvinceBean extends ResultData {
}
