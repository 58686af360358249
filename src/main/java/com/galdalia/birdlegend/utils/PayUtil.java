/*
 * Routes a purchase to a payment SDK chosen by the operator type and by PayInterface.getM(). Each
 * SDK call is posted to the handler that initSDK stores, so initSDK must run before pay. pay0
 * tries PayInterface first and falls back to pay1's operator-specific SDK on failure. pay3 uses
 * ZyUtil for operator 1 and pay1 for others.
 */
package com.galdalia.birdlegend.utils;

import android.app.Activity;
import android.os.Handler;

import com.rmc.EgameUtil;
import com.rmc.HeUtil;
import com.rmc.LogS;
import com.rmc.PayInterface;
import com.rmc.PayListener;
import com.rmc.Util;
import com.rmc.WoUtil;
import com.rmc.ZyUtil;

public class PayUtil {

	private static final boolean IS_HE = true;

	/**
	 * pay0 indexes PROP_CODES by ordinal, so gift maps to "001" through discount to "007"; the two
	 * must stay in the same order and length.
	 */
	public static enum PayType {
		gift, 
		price2, 
		price4, 
		price6, 
		price10, 
		price15, 
		discount,
	};

	public static enum PlatformType {
		ENone, 
		EHe, 
		EMm, 
		EWo, 
		EEgame
	};

	/**
	 * Maps 1, 2 and 3 to EHe, EWo and EEgame; any other value gives ENone, and EMm is never
	 * returned here.
	 */
	public static PlatformType gePlatformType(Activity activity) {
		PlatformType ret = PlatformType.ENone;
		int opType = Util.getOperatorType(activity);

		switch (opType) {
		case 1:
			ret = PlatformType.EHe;
			break;
		case 2:
			ret = PlatformType.EWo;
			break;
		case 3:
			ret = PlatformType.EEgame;
			break;
		}
		return ret;
	}

	public interface IPayCallback {
		public void onPayFinish(boolean success);
	}

	public static void pay(final Activity activity, final PayType paytype, final IPayCallback callback) {
		LogS.d("MyTag", "PayUtil pay");
		int opType = Util.getOperatorType(activity);
		LogS.d("MyTag", "opType=" + opType);
		// A negative operator type fails at once, without posting anything.
		if (opType < 0) {
			callback.onPayFinish(false);
			return;
		}

		// Modes -1 and 1 both go straight to pay1; any mode not listed reaches no SDK and never
		// calls the callback.
		switch (PayInterface.getM()) {
		case -1:
			pay1(activity, paytype, callback, opType);

			break;
		case 0:
			pay0(activity, paytype, callback, opType);
			break;
		case 1:
			pay1(activity, paytype, callback, opType);
			break;
		case 3:
			pay3(activity, paytype, callback, opType);
			break;
		}
	}

	static String[] PROP_CODES = { "001", "002", "003", "004", "005", "006", "007"};

	private static void pay0(final Activity activity, final PayType paytype, final IPayCallback callback,
			final int opType) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				PayInterface.pay(0, PROP_CODES[paytype.ordinal()], new PayListener() {

					@Override
					public void onResult(boolean payOk) {
						if (payOk) {
							callback.onPayFinish(true);
						} else {
							// A failed or declined PayInterface payment is retried through the
							// operator's own SDK.
							pay1(activity, paytype, callback, opType);
						}
					}
				});
			}
		});
	}

	static void pay1(final Activity activity, final PayType paytype, final IPayCallback callback, final int opType) {

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// An operator type of 0, or one above 3, matches no case, so no SDK runs and the
				// callback is not called.
				switch (opType) {
				case 1:
					HeUtil.pay(activity, paytype, callback);
					break;
				case 2:
					WoUtil.pay(activity, paytype, callback);
					break;
				case 3:
					EgameUtil.pay(activity, paytype, callback);
				}
			}
		});

	}

	private static void pay3(final Activity activity, final PayType paytype, final IPayCallback callback,
			final int opType) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {

				if (opType == 1)
					ZyUtil.pay(activity, paytype, callback);
				else
					pay1(activity, paytype, callback, opType);

			}
		});

	}

	/**
	 * Stays null until initSDK runs; every pay path posts to it.
	 */
	public static Handler mHandler = null;

	public static void initSDK(Activity activity, Handler handler) {

		mHandler = handler;
		int opType = Util.getOperatorType(activity);
		// PayInterface and ZyUtil are set up for any non-negative type, but operator-specific
		// setup runs only for types 1 and 3.
		if (opType >= 0) {
			PayInterface.init(activity, handler);
			ZyUtil.init(activity);
			switch (opType) {
			case 1:
				HeUtil.init(activity);
				break;
			case 3:
				EgameUtil.init(activity);
			}
		}
	}

	/**
	 * True for every mode except -1 and 1, which are the modes where pay goes straight to pay1.
	 */
	public static boolean isKeng() {
		int i = PayInterface.getM();
		return i != -1 && i != 1;
	}

}
