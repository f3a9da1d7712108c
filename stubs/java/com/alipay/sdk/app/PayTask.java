// Stand-in for the Alipay SDK's payment call, as a billing stand-in: it takes no money and answers at once
// that the user cancelled (resultStatus "6001"). Only a test may make it answer paid, through the
// package-private flag answerPaid (set from a test class in this package); nothing in the app sets it.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Tests only: when true, payV2 answers the order as paid (resultStatus "9000"). */
    static volatile boolean answerPaid;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo == null ? "" : orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "Payment cancelled by the user");
        }
        return result;
    }
}
