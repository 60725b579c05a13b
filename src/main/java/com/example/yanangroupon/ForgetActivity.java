/*
 * Resets a forgotten password. The code button requests a verification code for the entered phone
 * number and starts a 60-second countdown that locks the button. The Code handler keeps the code
 * the server returns. The submit button checks the phone format, password length and match, and
 * the typed code against that stored value. showAsync then sends the MD5 hash of the new password,
 * and responseHandler closes the screen only when the server's mark is 1. The timer is a field
 * created in initData, started in onClick and cancelled in onDestroy.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.MD5;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 忘记密码
 */
@SuppressLint("ResourceAsColor")
public class ForgetActivity extends BaseActivity implements OnClickListener {

	private EditText et_code, et_phone, et_pwd, et_pwd_again;
	private Button btn_code;

	/** 倒计时 */
	private TimeCount time;

	/** 服务器返回的验证码 */
	private String code;
	/** 用户输入的验证码 */
	private String code_et;
	/** 手机号码 */
	private String phone;
	/** 密码 */
	private String pwd;
	/** 再次输入的密码 */
	private String pwd_again;
	/** MD5加密的密码 */
	private String MD_pwd;

	/**
	 * Shown only for the password update, not for the code request.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget);

		initData();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so onTick and onFinish no longer touch btn_code after the screen
		// is destroyed.
		time.cancel();
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		et_code = (EditText) findViewById(R.id.et_activity_forget_timeCount);
		et_phone = (EditText) findViewById(R.id.et_activity_forget_phone);
		et_pwd = (EditText) findViewById(R.id.et_activity_forget_pwd);
		et_pwd_again = (EditText) findViewById(R.id.et_activity_forget_pwd_again);
		findViewById(R.id.btn_activity_forget).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);

		btn_code = (Button) findViewById(R.id.btn_activity_forget_code);

		btn_code.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dialog = new ProgressDialog(this);
		/**
		 * 60000 代表60秒钟 1000代表 1秒
		 */
		time = new TimeCount(60000, 1000);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.btn_activity_forget_code:
			phone = et_phone.getText().toString().trim();
			if (phone == null || "".equals(phone)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
				return;
			}
			// The countdown starts before the request, so the button is locked even when fetching
			// the code fails.
			time.start();

			// The code request uses the mytest/ path, unlike the password update in showAsync.
			String url = BuildConfig.SERVER+"mytest/"
					+ "welcome_getVaildCode.action?username=" + phone;
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, Code);

			break;
		case R.id.btn_activity_forget:

			phone = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			pwd_again = et_pwd_again.getText().toString().trim();
			// Hashed before validation; only the hash goes into the update request.
			MD_pwd = MD5.MD5Encode(pwd);
			code_et = et_code.getText().toString().trim();

			// Accepts only 11-character numbers starting with 13, 15, 17 or 18; e.g. 13812345678
			// passes, and 12812345678 has the right length but fails the prefix test.
			if (phone.length() != 11) {
				Toast.makeText(this, "输入手机号不足十一位", Toast.LENGTH_LONG).show();

				return;
			} else {
				StringBuffer sb = new StringBuffer(phone);
				String sbb = sb.substring(0, 2);

				if (sbb.equals("13") || sbb.equals("15") || sbb.equals("18") || sbb.equals("17")) {

				} else {
					Toast.makeText(this, "输入手机号有错误", Toast.LENGTH_LONG).show();

					return;
				}
			}

			if (pwd.length() < 6 || pwd_again.length() < 6 ) {
				Toast.makeText(this, "请输入6位以上密码", Toast.LENGTH_LONG).show();
				return;
			}
			if (!pwd.equals(pwd_again)) {
				Toast.makeText(this, "两次输入密码不想同,请重新输入", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// code stays null until a Code response with mark 1 arrives, so submitting before that
			// is rejected here.
			if (!code_et.equals(code)) {
				Toast.makeText(this, "验证码错误", Toast.LENGTH_LONG).show();
				return;
			}

			showAsync();

			break;
		}
	}

	AsyncHttpResponseHandler Code = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HashMap<String, Object> data = new HashMap<String, Object>();
			String string = new String(arg2);
			data = JsonParse.CodeParse(string);
			if (data != null) {
				// Other marks leave any earlier code in place, so the last code received with mark
				// 1 is the one compared.
				int mark = (Integer) data.get("mark");
				if (mark == 1) {
					code = (String) data.get("result");
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			Toast.makeText(ForgetActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * 修改密码接口回调
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String string = new String(arg2);
			int output = JsonParse.MarkParse(string);
			if (output == 1) {
				Toast.makeText(ForgetActivity.this, "找回密码成功", Toast.LENGTH_LONG)
						.show();
				finish();
			} else {
				Toast.makeText(ForgetActivity.this, "找回密码失败", Toast.LENGTH_LONG)
						.show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(ForgetActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}

	};

	/**
	 * Drives the look of btn_code: each one-second tick greys it out, locks it and shows the whole
	 * seconds left, and onFinish restores the label, clicking and the main colour.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("获取验证码");
			btn_code.setClickable(true);
			btn_code.setBackgroundColor(getResources().getColor(R.color.main_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
			btn_code.setClickable(false);
			// Integer division drops the fraction: 59400 ms left shows 59.
			btn_code.setText(millisUntilFinished / 1000 + "秒后可再次发送");

		}
	}

	/**
	 * 提交后台数据
	 */
	private void showAsync() {
		// Both callbacks of responseHandler close this dialog.
		dialog.show();
		String url = BuildConfig.SERVER
				+ "welcome_updatePassword.action?username=" + phone
				+ "&password=" + MD_pwd + "&code=" + code_et;

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);
	}

}
