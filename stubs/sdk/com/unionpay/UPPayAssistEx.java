// Stand-in for UnionPay's payment plug-in entry (com.unionpay.UPPayAssistEx), a billing stand-in: startPay
// opens the stand-in com.unionpay.uppay.PayActivity for result (request code 10) with the tn.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	/** Returns 0: the payment screen was started. */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("tn", tn), 10);
		return 0;
	}
}
