// Stand-in for UnionPay's payment screen (com.unionpay.uppay.PayActivity), a billing stand-in: it at once
// sets its result with "pay_result" = "fail" (unpaid) unless a test's own call to answerPaidForTests(true)
// made it answer "success", and finishes.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean answerPaid;

	/** For tests only: whether later payments answer "success". Nothing in the app calls it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", answerPaid ? "success" : "fail"));
		finish();
	}
}
