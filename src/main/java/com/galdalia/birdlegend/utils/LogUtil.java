package com.galdalia.birdlegend.utils;

import android.util.Log;

/**
 * Logs an error under a tag prefixed with "xxk" only when both debug and isPrint are true;
 * otherwise it returns -1.
 */
public class LogUtil {
	private static boolean debug = true;

	public static int e(String tag, String msg, boolean isPrint) {
		return debug && isPrint ? Log.e("xxk" + tag, msg) : -1;
	}
}
