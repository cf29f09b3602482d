/*
 * Stand-in for the Alipay SDK's PayTask (billing is not rebuilt): there is no Alipay to pay with,
 * so every order comes back unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        // Returns the same reply for any order, whereas the SDK runs a real payment.
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
