/*
 * Thin helpers over SharedPreferences. A read returns the given default when the key is absent.
 * Each write opens its own editor and saves synchronously with commit, not apply.
 */
package com.galdalia.birdlegend.utils;

import android.content.SharedPreferences;

public class SPUtil {

	public static boolean getDataFormSp(SharedPreferences sp, String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public static int getDataFormSp(SharedPreferences sp, String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static void commit(SharedPreferences sp, String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void commit(SharedPreferences sp, String key, int value) {
		sp.edit().putInt(key, value).commit();
	}
}
