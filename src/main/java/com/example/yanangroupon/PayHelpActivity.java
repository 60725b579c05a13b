/*
 * Fetches the payment help text from the server and shows it on a title-less screen. onCreate
 * first runs initData, which shows a loading dialog and starts an asynchronous GET. It then runs
 * initView, which binds the back button and the text view. responseHandler dismisses the dialog
 * either way. On success, when the parsed reply has mark 1, it fills tv_help with the reply's
 * payHelp string. On failure it shows a connection-error toast.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

public class PayHelpActivity extends BaseActivity implements View.OnClickListener {
	/** 支付帮助内容 **/
	private TextView tv_help;
	/**
	 * Created and shown in initData; each response callback dismisses it only if it is still
	 * showing.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_payhelp);
		// The request starts before initView binds tv_help; the reply is posted back to the main
		// thread, which is still busy in onCreate, so tv_help is bound before onSuccess runs.
		initData();
		initView();
	}

	/** 初始化数据 **/
	private void initData() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在加载中....");
		dialog.show();
		String url = BuildConfig.SERVER+"appSetInfo_getPayHelp.action";
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.get(url, responseHandler);
	}

	/** 初始化界面 **/
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);
		tv_help = (TextView) findViewById(R.id.tv_activity_payhelp_help);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.layout_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Shared by the single request in initData; onSuccess and onFailure both run on the main
	 * thread.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String jsonStr = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.PayHelpParse(jsonStr);
			if (hashMap != null) {
				// The parsed map must contain mark, since the cast unboxes it straight to an int.
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					String payHelp = (String) hashMap.get("payHelp");
					tv_help.setText(payHelp);
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(PayHelpActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
