// Stand-in for the carrier billing SDK (com.rmc), which cannot be had here: an operator is always
// present and every payment answers unpaid, unless a test itself calls PayInterface.setPaid(true).
package com.rmc;

import android.app.Activity;

import com.galdalia.birdlegend.utils.PayUtil;

public class ZyUtil {

	public static void init(Activity activity) {
	}

	public static void pay(Activity activity, PayUtil.PayType type, PayUtil.IPayCallback callback) {
		callback.onPayFinish(PayInterface.paid);
	}
}
