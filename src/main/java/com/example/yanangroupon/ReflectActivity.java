/*
 * Withdrawal request form. initData reads the balance string from the launching intent's money
 * extra, the user id from login preferences, and creates a dialog. initView binds four inputs and
 * shows that balance. On submit, onClick rejects empty fields or an amount of just ".", then
 * compares the amount with the balance as doubles. It then sends a GET with vip_id and money in
 * the URL and the bank details as parameters. responseHandler reads the parsed mark: 1 shows a
 * success toast, finishes the screen and sends empty message 0 to the application's wallet
 * handler; any other value shows a failure toast.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 申请提现
 **/
public class ReflectActivity extends BaseActivity implements View.OnClickListener {
	/** 输入框:金额、账号、银行、姓名 **/
	private EditText et_money, et_num, et_bank_name, et_name;
	/** 余额 **/
	private TextView tv_money;
	/**
	 * Login user id from preferences; it is sent as vip_id in the withdrawal URL.
	 */
	private String userid;
	/** 余额 **/
	private String money;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reflect);
		initData();
		initView();
	}

	/** 初始化数据 **/
	private void initData() {
		// The balance arrives as a string; it is displayed as is and parsed with
		// Double.parseDouble at submit time, so it has to be numeric.
		money = getIntent().getStringExtra("money");
		userid = SharePreferences.getLoginPreferences(this);
		dialog = new ProgressDialog(this);
	}

	/** 初始化界面 **/
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.btn_activity_reflect_submit).setOnClickListener(this);
		et_money = (EditText) findViewById(R.id.et_activity_reflect_money);
		et_num = (EditText) findViewById(R.id.et_activity_reflect_num);
		et_bank_name = (EditText) findViewById(R.id.et_activity_reflect_bank_name);
		et_name = (EditText) findViewById(R.id.et_activity_reflect_name);
		tv_money = (TextView) findViewById(R.id.tv_activity_reflect_money);
		tv_money.setText(money);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.layout_left:
			finish();
			break;
		// 提交
		case R.id.btn_activity_reflect_submit:
			// 金额
			String reflectMoney = et_money.getText().toString().trim();
			// 账号
			String num = et_num.getText().toString().trim();
			// 银行
			String bank_name = et_bank_name.getText().toString().trim();
			// 姓名
			String name = et_name.getText().toString().trim();
			// 判断数据
			if (reflectMoney == null || "".equals(reflectMoney) || ".".equals(reflectMoney)
					|| num == null || "".equals(num) || bank_name == null
					|| "".equals(bank_name) || name == null || "".equals(name)) {
				// Any empty field, or an amount that is only ".", ends here; a lone "." is
				// rejected up front because Double.parseDouble below would throw on it.
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			} else {
				// Numeric comparison: amount "100.5" against balance "100" gives 100.5 > 100.0, so
				// the balance-too-low toast shows, while an amount equal to the balance passes.
				if (Double.parseDouble(reflectMoney) > Double
						.parseDouble(money)) {
					Toast.makeText(this, "余额不足", Toast.LENGTH_LONG).show();
				} else {

					// 网络请求,申请提现
					String url = BuildConfig.SERVER+"appWithdrawMoneyInfo_saveAppWithdrawMoneyInfo.action?vip_id="
							+ userid + "&money=" + reflectMoney;
					// bank_account, bank_name and name are passed as RequestParams, which the
					// client appends to the query string after vip_id and money.
					RequestParams params = new RequestParams("bank_account", num,
							"bank_name", bank_name, "name", name);
					AsyncHttpClient httpClient = new AsyncHttpClient();
					httpClient.get(url, params, responseHandler);
				}
			}
			break;

		default:
			break;
		}

	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			String jsonStr = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.ReflectParse(jsonStr);
			if (hashMap != null) {
				// Read only when parsing returned a map; a null parse result skips both toasts and
				// just closes the dialog below.
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) hashMap
							.get("list");
					Toast.makeText(ReflectActivity.this, "申请提现成功，请等待后台处理",
							Toast.LENGTH_LONG).show();
					// The screen is finished and then empty message 0 goes to the handler returned
					// by getMyWalletHandler, so that handler is notified after every successful
					// submission.
					finish();
					MyAplication.getInstance().getMyWalletHandler()
							.sendEmptyMessage(0);
				} else {
					// Any mark other than 1 counts as a failed withdrawal.
					Toast.makeText(ReflectActivity.this, "提现失败", Toast.LENGTH_LONG).show();
				}
			}
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ReflectActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
