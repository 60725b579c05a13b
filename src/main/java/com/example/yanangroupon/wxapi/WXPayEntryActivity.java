/*
 * Receives WeChat SDK callbacks and acts on the payment result. onCreate and onNewIntent pass the
 * launching intent to the IWXAPI instance, which calls back onReq or onResp on this activity. For
 * a payment response with errCode 0, onResp reads the pending action, amount and order ids from
 * the "login" preferences and sends one asynchronous GET: a wallet top-up save when the action is
 * "chongzhi", otherwise an order-paid notice. The Chongzhi and PaySuccess handlers parse the
 * server's mark and, when it is 1, show a toast and open the wallet or order screen.
 */
package com.example.yanangroupon.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.MyOrderActivity;
import com.example.yanangroupon.MyWalletActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.apache.http.Header;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    /**
     * Created in onCreate and reused by onNewIntent, so every later intent is handled by the same
     * instance.
     */
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // handleIntent parses the intent and dispatches to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, later getIntent calls would still return the intent that first
		// created the activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5：微信支付结果
		if (resp.getType() == 5) {
			// The user value becomes vipId in the top-up URL. Preference values default to an
			// empty string, so a missing key gives, for example, "id=" in the query.
			String user = SharePreferences.getLoginPreferences(WXPayEntryActivity.this);
			SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
			String id = sharedPreferences.getString("id", "");
			String idStr = sharedPreferences.getString("idStr", "");
			String action = sharedPreferences.getString("action","");
			String money = sharedPreferences.getString("money", "");
			// Only code 0 triggers a server call. Any other code skips straight to finish without
			// a message.
			if (resp.errCode == 0) {
				// Any action other than "chongzhi", including an empty one, is treated as an order
				// payment.
				if (action.equals("chongzhi")) {
					String url = BuildConfig.SERVER+"appMyWalletInfo_saveMyWalletInfo.action?vipId="+user+"&money="+money;
					AsyncHttpClient httpClient = new AsyncHttpClient();
					httpClient.get(url, Chongzhi);
				}else {
					String url = BuildConfig.SERVER+"appVipOrder_paySuccess.action?id="+id+"&vipVouchersInfoIdStr="+idStr;
					AsyncHttpClient httpClient = new AsyncHttpClient();
					httpClient.get(url,PaySuccess);
				}
			}
		}
		// Runs for every response type and code right after the GET is queued; the request itself
		// completes asynchronously.
		finish();
	}
	
	//支付成功回调
		AsyncHttpResponseHandler PaySuccess = new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decodes the body with the platform default charset.
				String SubmitOrderResult = new String(responseBody);
				HashMap<String, Object> SubmitOrderMap = new HashMap<String, Object>();
				SubmitOrderMap = JsonParse.SubmitOrderParse(SubmitOrderResult,0);
				if (SubmitOrderMap != null) {
					// Only mark 1 gives feedback. A null map or any other mark leaves the user
					// with no message.
					int mark = (Integer)SubmitOrderMap.get("mark");
					if (mark == 1) {
						Toast.makeText(WXPayEntryActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(WXPayEntryActivity.this,MyOrderActivity.class);
						intent.setAction("buy");
						WXPayEntryActivity.this.startActivity(intent);
						WXPayEntryActivity.this.finish();
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Only shows a toast and opens no screen.
				Toast.makeText(WXPayEntryActivity.this, "链接异常", Toast.LENGTH_LONG).show();
			}
		};
		//充值回调
		AsyncHttpResponseHandler Chongzhi = new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String ChongzhiRestult = new String(responseBody);
				// MarkParse returns just the mark; a value of 1 is the only success case.
				int mark = JsonParse.MarkParse(ChongzhiRestult);
				if(mark == 1){
					Toast.makeText(WXPayEntryActivity.this, "充值成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(WXPayEntryActivity.this, MyWalletActivity.class);
					WXPayEntryActivity.this.startActivity(intent);
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// Only shows a toast and opens no screen.
				Toast.makeText(WXPayEntryActivity.this, "连接异常", Toast.LENGTH_LONG).show();
			}
		};
}
