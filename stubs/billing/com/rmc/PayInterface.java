// Stand-in for the carrier billing SDK (com.rmc), which cannot be had here: an operator is always
// present and every payment answers unpaid, unless a test itself calls PayInterface.setPaid(true).
package com.rmc;

import android.app.Activity;
import android.os.Handler;

public class PayInterface {
	static boolean paid;

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** 1: pay through the operator's own SDK. */
	public static int getM() {
		return 1;
	}

	public static void init(Activity activity, Handler handler) {
	}

	public static void pay(int type, String code, PayListener listener) {
		listener.onResult(paid);
	}
}
