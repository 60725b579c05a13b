/*
 * Logs a user in with a phone number and password, or opens registration or password recovery. The
 * input is checked locally, then a GET to the login action carries the phone number and the MD5 of
 * the password. On mark 1, responseHandler stores the user id and name in preferences, closes the
 * screen and sends empty message 0 to the application's handler. Registration is started for a
 * result, and result code 100 closes this screen too.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.MD5;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/** 登录界面 (action "login" 或 "loginbuy") **/
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/** 手机号 **/
	private EditText et_phone;
	/** 密码 **/
	private EditText et_pwd;
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		initView();
	}

	/** 初始化界面 **/
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);
		et_phone = (EditText) findViewById(R.id.et_activity_login_phone);
		et_pwd = (EditText) findViewById(R.id.et_activity_login_pwd);
		findViewById(R.id.btn_activity_login_login).setOnClickListener(this);
		findViewById(R.id.btn_activity_login_register).setOnClickListener(this);
		findViewById(R.id.tv_activity_login_forget).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.layout_left:
			finish();
			break;
		// 注册
		case R.id.btn_activity_login_register:
			startActivityForResult(new Intent(this, RegisterActivity.class), 100);
			break;
		// 忘记密码
		case R.id.tv_activity_login_forget:
			startActivity(new Intent(this, ForgetActivity.class));
			break;
		// 登录
		case R.id.btn_activity_login_login:
			// Both inputs are trimmed, so surrounding spaces count toward neither length check.
			String phone = et_phone.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (phone.length() == 11) {
				// The prefix check uses the first two digits: "13812345678" has 11 characters and
				// the prefix "13", so it passes.
				String before = new StringBuffer(phone).substring(0, 2);
				if (before.equals("13") || before.equals("15")
						|| before.equals("18") || before.equals("17")) {
					// The trimmed password needs at least 6 characters.
					if (pwd.length() >= 6) {
						String url = BuildConfig.SERVER + "welcome_login.action?username="
								+ phone + "&password=" + MD5.MD5Encode(pwd);
						new AsyncHttpClient().get(url, responseHandler);
						// The progress dialog is created per attempt; the response callbacks reach
						// the main thread only after this click handler returns, so they find it
						// assigned.
						dialog = new ProgressDialog(this);
						dialog.show();
					} else {
						Toast.makeText(this, "请输入6位以上密码", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "输入手机号有错误", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "输入手机号不足十一位", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	/** 注册成功 (RegisterActivity 已保存用户) 后关闭登录 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; registration is the only screen started for a result
		// here, with request code 100.
		if (resultCode == 100) {
			finish();
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.LoginParse(new String(arg2));
			// A null parse result ends handling silently.
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					SharePreferences.CommitLoginUseridPreferences(LoginActivity.this,
							(String) hashMap.get("userid"));
					SharePreferences.CommitLoginNamePreferences(LoginActivity.this,
							(String) hashMap.get("name"));
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					// The screen closes first, then empty message 0 goes to the application's
					// handler.
					finish();
					MyAplication.getInstance().getHandler().sendEmptyMessage(0);
				} else {
					Toast.makeText(LoginActivity.this, "手机号或密码错误", Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(LoginActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
