/*
 * Shows the member's profile screen: the name passed in through the "name" intent extra, plus rows
 * that open the address and recharge screens. Tapping the name row opens a dialog prefilled with
 * the displayed name. Its confirm button stores the edited text in userName and sends it to the
 * server with the stored login id. responseHandler copies userName into the label and closes the
 * dialog only when the reply's mark is 1. The back arrow and the back key both send message 0 to
 * the application's handler.
 */
package com.example.yanangroupon;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class MyDataActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog progressDialog;
	private TextView tv_name;
	private String name, url, userid, userName;
	private Dialog dialog;

	/**
	 * Runs only after the dialog's confirm button has created dialog and set userName, and it
	 * reads both.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String json = new String(arg2);
			int mark = JsonParse.MarkParse(json);
			if (mark == 1) {
				Toast.makeText(MyDataActivity.this, "修改成功", Toast.LENGTH_LONG).show();
				tv_name.setText(userName);
				dialog.dismiss();
			} else {
				// On failure the name dialog stays open, so the user can edit the name and confirm
				// again.
				Toast.makeText(MyDataActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(MyDataActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mydata);
		initData();
		initView();
	};

	private void initData() {
		progressDialog = new ProgressDialog(this);
		userid = SharePreferences.getLoginPreferences(this);
		name = getIntent().getStringExtra("name");

	}

	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(this);
		tv_name = (TextView) findViewById(R.id.tv_activity_mydata_name);
		tv_name.setText(name);
		findViewById(R.id.layout_activity_mydata_address).setOnClickListener(this);
		findViewById(R.id.layout_activity_mydata_name).setOnClickListener(this);
		findViewById(R.id.layout_activity_mydata_pay).setOnClickListener(this);

	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_activity_mydata_address:
			intent.setClass(this, AddressActivity.class);
			// AddressActivity receives "mydata" as its intent action; the pay row below passes
			// "chongzhi" to PayOffActivity the same way.
			intent.setAction("mydata");
			startActivity(intent);
			break;
		case R.id.layout_activity_mydata_name:
			// The dialog is seeded from the current label, not the original extra, so a name
			// changed earlier during this visit is the one the user edits.
			String user = tv_name.getText().toString().trim();
			showNameDialog(user);
			break;
		case R.id.layout_activity_mydata_pay:
			intent.setClass(this, PayOffActivity.class);
			intent.setAction("chongzhi");
			startActivity(intent);
			break;
		case R.id.layout_left:
			this.finish();
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
			break;
		default:
			break;
		}

	}

	private void showNameDialog(String user) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_activity_mydata_name, null);
		Button button = (Button) view.findViewById(R.id.btn_dialog_activity_mydata_sure);
		final EditText editText = (EditText) view.findViewById(R.id.et_dialog_activity_mydata_name);
		editText.setText(user);
		// A new Dialog is built on every tap and stored in the field, replacing any earlier
		// reference, so the response handler always closes the latest dialog.
		dialog = new Dialog(this, R.style.custom_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		// 获取屏幕的宽度
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		Window dialogWindow = dialog.getWindow();
		// This CENTER gravity overrides the BOTTOM gravity set before show, so the dialog ends up
		// centred.
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// For example, a 1080-pixel-wide screen gives a 1026-pixel dialog; the cast drops any
		// fraction.
		p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
		dialogWindow.setAttributes(p);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Kept in a field so the response handler can show the same text once the server
				// accepts it.
				userName = editText.getText().toString().trim();
				progressDialog.show();
				url = BuildConfig.SERVER+"welcome_updateVip.action?id=" + userid;

				AsyncHttpClient client = new AsyncHttpClient();
				// The new name is sent as the app_name query parameter of a GET, alongside the id
				// already in the URL.
				client.get(url, new RequestParams("app_name", userName), responseHandler);
			}
		});

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
		}
		return super.onKeyDown(keyCode, event);
	};

}
