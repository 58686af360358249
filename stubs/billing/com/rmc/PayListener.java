// Stand-in for the carrier billing SDK (com.rmc), which cannot be had here: an operator is always
// present and every payment answers unpaid, unless a test itself calls PayInterface.setPaid(true).
package com.rmc;

public interface PayListener {
	void onResult(boolean payOk);
}
