// Stand-in for WeChat pay (com.tencent.mm.sdk.openapi.WXAPIFactory and the IWXAPI it makes), a billing
// stand-in: sendReq opens the app's <package>.wxapi.WXPayEntryActivity as WeChat would after paying, and
// handleIntent on that screen's intent answers a pay result (getType() 5) that is unpaid (errCode -2, user
// cancelled) unless a test's own call to answerPaidForTests(true) made it answer paid (errCode 0).
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String EXTRA_PAY_ANSWER = "wxapi_stand_in_pay_answer";
	private static boolean answerPaid;

	/** For tests only: whether later pay answers say paid. Nothing in the app calls it. */
	public static void answerPaidForTests(boolean paid) {
		answerPaid = paid;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_PAY_ANSWER, true);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.getBooleanExtra(EXTRA_PAY_ANSWER, false)) {
					return false;
				}
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return 5;
					}
				};
				resp.errCode = answerPaid ? 0 : -2;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
