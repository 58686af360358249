// Stand-in for the carrier billing SDK (com.rmc), which cannot be had here: an operator is always
// present and every payment answers unpaid, unless a test itself calls PayInterface.setPaid(true).
package com.rmc;

import android.util.Log;

public class LogS {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
