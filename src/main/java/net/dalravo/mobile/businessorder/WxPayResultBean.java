package net.dalravo.mobile.businessorder;

import net.dalravo.mobile.ui.bean.ResultData;

/**
 * The reply of GetWxPayDetail: commonreturn.boolvalue is true once the order is paid.
 */
public class WxPayResultBean extends ResultData {
}
