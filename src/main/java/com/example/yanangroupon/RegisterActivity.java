/*
 * Registration screen. The code button first requests a verification code for the entered phone.
 * The Code handler stores the server's result string in the code field, while TimeCount disables
 * the button for 60 seconds. The confirm button checks the phone (11 digits, prefix 13/15/17/18),
 * both passwords (at least 6 characters and equal) and that the typed code equals the stored one.
 * Only then does showAsync send phone, MD5 password and code. On a "success" result,
 * responseHandler saves name and user id in preferences, sets result 100, finishes, and sends
 * empty message 0 to the application handler.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

/** 注册界面 **/
@SuppressLint("ResourceAsColor")
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	/** 获取验证码 **/
	private Button btn_code;
	/** 获取验证码的时间控件 **/
	private TimeCount time;
	/** 手机号 **/
	private EditText et_phone;
	/** 密码 **/
	private EditText et_pwd;
	/** 再次输入密码 **/
	private EditText et_pwd_again;
	/** 验证码 **/
	private EditText et_code;
	/**
	 * Holds the most recent parsed registration reply.
	 */
	private HashMap<String, Object> hashap;
	/**
	 * Set only by the Code handler when its reply has mark 1; while still null,
	 * code_et.equals(code) is false, so registration cannot be sent before a code arrives.
	 */
	private String code;
	private ProgressDialog dialog;
	/**
	 * Captured in onClick at confirm time; showAsync reads phone, MD5pwd and code_et from here
	 * rather than from the views.
	 */
	private String phone, pwd, pwd_again, code_et, MD5pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		initData();
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further onTick/onFinish calls from touching btn_code once the activity
		// is gone.
		time.cancel();
	}

	/** 初始化数据 **/
	private void initData() {
		// 60000 ms in total with a tick every 1000 ms, so the button is locked for one minute
		// after each code request.
		time = new TimeCount(60000, 1000);

	}

	/** 初始化界面 **/
	private void initView() {
		// 验证码
		et_code = (EditText) findViewById(R.id.et_activity_register_code);
		findViewById(R.id.layout_left).setOnClickListener(this);
		btn_code = (Button) findViewById(R.id.btn_activity_register_code);
		// 手机号
		et_phone = (EditText) findViewById(R.id.et_activity_register_phone);
		// 密码
		et_pwd = (EditText) findViewById(R.id.et_activity_register_pwd);
		// 再次输入密码
		et_pwd_again = (EditText) findViewById(R.id.et_activity_register_pwd_again);
		findViewById(R.id.btn_activity_register_sure).setOnClickListener(this);
		btn_code.setOnClickListener(this);
		findViewById(R.id.tv_activity_register_useragreement)
				.setOnClickListener(this);
	}

	/**
	 * The dialog is created here rather than in initData, so it exists only after the first
	 * registration request; responseHandler's dismiss calls rely on that, as only this method
	 * sends with it.
	 */
	private void showAsync() {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		String url = BuildConfig.SERVER+"welcome_register.action?username="
				+ phone + "&password=" + MD5pwd + "&code=" + code_et;
		httpClient.get(url, responseHandler);
		dialog = new ProgressDialog(this);
		dialog.show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.layout_left:
			finish();
			break;
		// 获取验证码
		case R.id.btn_activity_register_code:
			phone = et_phone.getText().toString().trim();
			if (phone == null || "".equals(phone)) {
				Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			} else {
				// The countdown starts before the request, whatever the reply, so a failed request
				// still locks the button for 60 seconds.
				time.start();
				// 获取验证码的网络请求
				String url = BuildConfig.SERVER+"welcome_getVaildCode.action?username="
						+ phone;
				AsyncHttpClient httpClient = new AsyncHttpClient();
				// Gives the code request up to 60000 ms before onFailure is called.
				httpClient.setTimeout(60000);
				httpClient.get(url, Code);
			}
			break;
		// 用户协议
		case R.id.tv_activity_register_useragreement:
			Intent intent = new Intent(this, UserAgreementActivity.class);
			startActivity(intent);
			break;
		// 确定
		case R.id.btn_activity_register_sure:
			phone = et_phone.getText().toString().trim();
			pwd = et_pwd.getText().toString().trim();
			pwd_again = et_pwd_again.getText().toString().trim();
			code_et = et_code.getText().toString().trim();
			// The hash is computed before validation but only leaves the device if every check
			// below passes.
			MD5pwd = MD5.MD5Encode(pwd);
			if (phone.length() == 11) {
				// First two digits of the phone: "15912345678" gives "15" and passes,
				// "12912345678" gives "12" and shows the wrong-number toast.
				String before = new StringBuffer(phone).substring(0, 2);
				if (before.equals("13") || before.equals("15")
						|| before.equals("18") || before.equals("17")) {
					if (pwd.length() >= 6 && pwd_again.length() >= 6) {
						if (pwd.equals(pwd_again)) {
							// Compares the typed code with the last one the server returned; an
							// older code is replaced whenever a new one arrives.
							if(code_et.equals(code)){
							showAsync();
							}else {
								Toast.makeText(this, "验证码错误",Toast.LENGTH_LONG).show();
							}
						} else {
							String txt = "两次输入密码不想同,请重新输入";
							Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
						}
					} else {
						String txt = "请输入6位以上密码";
						Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
					}
				} else {
					String txt = "输入手机号有错误";
					Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
				}
			} else {
				String txt = "输入手机号不足十一位";
				Toast.makeText(this, txt, Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			hashap = new HashMap<String, Object>();
			String json = new String(arg2);
			hashap = JsonParse.RegisterParse(json);
			if (hashap != null) {

				// A mark other than 1 shows nothing; the dialog has already been dismissed above.
				int mark = (Integer) hashap.get("mark");
				if (mark == 1) {
					String result = (String) hashap.get("result");
					// Any result other than "success" is reported as an already-registered phone
					// number.
					if (result.equals("success")) {
						String name = (String) hashap.get("name");
						String userid = (String) hashap.get("userid");
						SharePreferences.CommitLoginNamePreferences(
								RegisterActivity.this, name);
						Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
						// Set before finish so the calling activity receives result code 100.
						setResult(100);
						SharePreferences
								.CommitLoginUseridPreferences(RegisterActivity.this, userid);
						finish();
						// Sent after finish, so the application's handler is notified only on a
						// successful registration.
						MyAplication.getInstance().getHandler()
								.sendEmptyMessage(0);

					} else {
						Toast.makeText(RegisterActivity.this, "该手机号已经注册过了",
								Toast.LENGTH_LONG).show();
					}

				}
			}

		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(mContext, "链接异常", Toast.LENGTH_LONG).show();

		}
	};
	/**
	 * Only records the code; it never shows or dismisses the progress dialog.
	 */
	AsyncHttpResponseHandler Code = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			// 验证码
			String json = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.CodeParse(json);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					// Overwrites any previous code, so only the latest code is accepted.
					code = (String) hashMap.get("result");
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			// The countdown keeps running after a failure, so the button stays locked until
			// onFinish.
			Toast.makeText(RegisterActivity.this, "链接异常", Toast.LENGTH_LONG).show();

		}
	};

	// 获取验证码时间控制类
	class TimeCount extends CountDownTimer {
		/**
		 * Counts down on the main thread and updates btn_code on every tick and at the end.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_code.setText("获取验证码");
			btn_code.setClickable(true);
			// Restores the label, makes the button clickable again and resets main_color once the
			// full 60 seconds have passed.
			btn_code.setBackgroundColor(getResources().getColor(R.color.main_color));
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_code.setBackgroundColor(Color.parseColor("#B6B6D8"));
			btn_code.setClickable(false);
			// Whole seconds left by integer division: 45300 ms remaining shows 45.
			btn_code.setText(millisUntilFinished / 1000 + "秒后可再次发送");
		}
	}
}
