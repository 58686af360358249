// Stand-in for the carrier billing SDK (com.rmc), which cannot be had here: an operator is always
// present and every payment answers unpaid, unless a test itself calls PayInterface.setPaid(true).
package com.rmc;

import android.app.Activity;

public class Util {

	/** 1: the first carrier's SIM. */
	public static int getOperatorType(Activity activity) {
		return 1;
	}
}
