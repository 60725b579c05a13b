/*
 * Form for creating or editing a delivery address, with the mode picked by the launching intent's
 * action. With add or addnew it starts empty and creates a record. With any other action the
 * titles switch to edit mode, and with update the fields are prefilled from intent extras. Saving
 * reads the trimmed fields and the default checkbox. In create mode it validates them and POSTs to
 * the save endpoint; otherwise it sends them, with the address id, to the update endpoint. One
 * shared response handler toasts the outcome and finishes on success.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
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

/**
 * 新建收货地址界面
 * 
 */
public class CreateAddressActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_name, et_phone, et_provinceCity, et_addressDetaile, et_postcode;
	private String name, phone, provinceCity, addressDetaile, postcode, action, id, userid;
	private ProgressDialog dialog;
	private Button btn_save;
	private CheckBox rb;
	private TextView tv_title;
	/**
	 * 1 marks the address as the default; it comes from extras only in update mode and sets the
	 * checkbox.
	 */
	private int isDefault;
	/**
	 * Set in saveAddress to the save or update endpoint before each request.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_createaddress);
		initData();
		initView();
	}

	private void initData() {
		userid = SharePreferences.getLoginPreferences(this);
		Intent intent = getIntent();
		action = intent.getAction();
		// The extras are read only for update; with any other action these fields stay null.
		if (action.equals("update")) {
			name = intent.getStringExtra("name");
			phone = intent.getStringExtra("phone");
			provinceCity = intent.getStringExtra("provinceCity");
			addressDetaile=intent.getStringExtra("addressDetaile");
			postcode=intent.getStringExtra("postcode");
			id = intent.getStringExtra("id");
			isDefault=intent.getIntExtra("isDefault", 0);
		}
		dialog = new ProgressDialog(this);
	}

	private void initView() {
		rb = (CheckBox) findViewById(R.id.rb_activity_createaddress);
		tv_title = (TextView) findViewById(R.id.tv_activity_createaddress_title);
		findViewById(R.id.layout_left).setOnClickListener(this);
		et_name=(EditText) findViewById(R.id.et_activity_createaddress_name);
		et_phone=(EditText) findViewById(R.id.et_activity_createaddress_phone);
		et_provinceCity=(EditText) findViewById(R.id.et_activity_createaddress_provincecity);
		et_addressDetaile=(EditText) findViewById(R.id.et_activity_createaddress_addressdetaile);
		et_postcode=(EditText) findViewById(R.id.et_activity_createaddress_postcode);
		btn_save=(Button) findViewById(R.id.btn_activity_createaddress_save);
		btn_save.setOnClickListener(this);
		// Any action other than add or addnew falls into the edit branch, which fills the fields
		// from values that initData loads only for update.
		if(action.equals("add")||action.equals("addnew")){
			tv_title.setText("\u521b\u5efa\u6536\u8d27\u5730\u5740");
			btn_save.setText("\u4fdd\u5b58\u5730\u5740");
		}else{
			tv_title.setText("\u4fee\u6539\u6536\u8d27\u5730\u5740");
			btn_save.setText("\u786e\u8ba4\u4fee\u6539");
			et_name.setText(name);
			et_phone.setText(phone);
			et_provinceCity.setText(provinceCity);
			et_addressDetaile.setText(addressDetaile);
			et_postcode.setText(postcode);
			if(isDefault==1){
				rb.setChecked(true);
			}else{
				rb.setChecked(false);
			}
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String s = new String(arg2);
			// Only a mark of 1 counts as success. Any other mark shows one fixed message in both
			// modes and keeps the form open.
			int mark = JsonParse.MarkParse(s);
			if (mark == 1) {
				if (action.equals("add")||action.equals("addnew")) {
					Toast.makeText(CreateAddressActivity.this, "\u521b\u5efa\u6210\u529f",
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(CreateAddressActivity.this, "\u4fee\u6539\u6210\u529f",
							Toast.LENGTH_LONG).show();
				}
				finish();
				// The message goes to the application-wide handler only for add, not for addnew or
				// edit, so the screen that registered it is told after creation.
				if (action.equals("add")) {
					MyAplication.getInstance().getCreateAddressHandler()
					.sendEmptyMessage(0);
				}
			} else {
				Toast.makeText(CreateAddressActivity.this, "\u521b\u5efa\u5931\u8d25",
						Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(CreateAddressActivity.this, "\u94fe\u63a5\u5f02\u5e38",
					Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.btn_activity_createaddress_save:
			saveAddress();
			break;
		default:
			break;
		}
	}

	private void saveAddress() {
		String name = et_name.getText().toString().trim();
		String phone = et_phone.getText().toString().trim();
		String provinceCity = et_provinceCity.getText().toString().trim();
		String addressDetaile = et_addressDetaile.getText().toString().trim();
		String postcode = et_postcode.getText().toString().trim();
		// Sent as isDefault: "1" when the checkbox is ticked and "0" otherwise.
		String check="0";
		if (rb.isChecked()) {
			check = "1";
		} else {
			check = "0";
		}
		AsyncHttpClient client=new AsyncHttpClient();
		url=BuildConfig.SERVER+"appVipAddress_saveVipAddress.action?";
		if (action.equals("add")||action.equals("addnew")
				) {
			// Create mode requires every field non-empty after trimming, a phone of at most 12
			// characters and a postcode of at most 7. For example, an 11-digit phone passes, while
			// an 8-character postcode shows the error and sends nothing.
			if ( phone.length() > 12||postcode.length() > 7
					 ||
					"".equals(phone)||"".equals(postcode)||"".equals(addressDetaile)||
					"".equals(provinceCity)||"".equals(name)) {
				Toast.makeText(this, "\u683c\u5f0f\u9519\u8bef", Toast.LENGTH_LONG).show();
			} else {
				dialog.show();
				RequestParams params=new RequestParams();
				// Sets the form encoding to UTF-8 so that non-ASCII names and addresses keep their
				// characters.
				params.setContentEncoding("UTF-8");
				params.put("vipId", userid);
				params.put("name", name);
				params.put("phone", phone);
				params.put("provinceCity", provinceCity);
				params.put("addressDetaile", addressDetaile);
				params.put("postcode", postcode);
				params.put("isDefault", check);
				client.post(url, params, responseHandler);
			}
		} else {
			// The edit path sends the fields as entered, together with the address id from the
			// intent, without the create-mode checks.
			dialog.show();
			url=BuildConfig.SERVER+"appVipAddress_updateVipAddress.action";
			// 用户输入作为查询参数编码后发送
			RequestParams updateParams=new RequestParams();
			updateParams.setContentEncoding("UTF-8");
			updateParams.put("id", id);
			updateParams.put("vipId", userid);
			updateParams.put("name", name);
			updateParams.put("phone", phone);
			updateParams.put("provinceCity", provinceCity);
			updateParams.put("addressDetaile", addressDetaile);
			updateParams.put("postcode", postcode);
			updateParams.put("isDefault", check);
			client.get(url, updateParams, responseHandler);
		}
		
	}
}
