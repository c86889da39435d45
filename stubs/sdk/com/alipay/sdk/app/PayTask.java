package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Alipay's PayTask (the billing service). Every payment answers "not completed"
 * (resultStatus 6001). Only a test's own call to setAnswerPaid(true) makes it answer paid (9000).
 */
public class PayTask {
	private static boolean answerPaid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setAnswerPaid(boolean paid) {
		answerPaid = paid;
	}

	/**
	 * Returns at once, with no payment screen, unlike Alipay's.
	 */
	public String pay(String orderInfo) {
		Log.i("PayTask", "pay " + orderInfo);
		return answerPaid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
