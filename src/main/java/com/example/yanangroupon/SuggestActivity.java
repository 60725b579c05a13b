/*
 * Collects a free-text opinion and submits it with the stored login id in one GET request. The
 * screen closes only when the parsed reply has mark 1 and result "success"; any other reply shows
 * "提交失败". initData loads the user id and prepares the dialog before initView wires up the submit
 * and back buttons.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.apache.http.Header;

public class SuggestActivity extends BaseActivity implements OnClickListener{

	private EditText et_vipOpinion;
	private String userid;
	private String vipOpinion;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_suggest);
		initData();
		initView();
	}
	private void initData() {
		userid=SharePreferences.getLoginPreferences(this);
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在加载中....");
	}
	private void initView() {
		et_vipOpinion=(EditText) findViewById(R.id.et_activity_suggest);
		findViewById(R.id.btn_activity_suggest_submit).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
	}

	/**
	 * The reply goes through ResultParse, and a null map just dismisses the dialog without any
	 * toast.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			String str=new String(responseBody);
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			hashMap=JsonParse.ResultParse(str);
			if(hashMap!=null){
				int mark=(Integer) hashMap.get("mark");
				if(mark==1){
					String result=(String)hashMap.get("result");
					// This assumes that when mark is 1, the parser also stores a String under
					// "result".
					if(result.equals("success")){
						Toast.makeText(SuggestActivity.this, "提交成功", Toast.LENGTH_LONG).show();
						SuggestActivity.this.finish();
					}else{
						Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(SuggestActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
			}
		}
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Toast.makeText(SuggestActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_activity_suggest_submit:
			// The text is trimmed, so input of only spaces counts as empty: it shows "输入不能为空" and
			// no request is sent.
			vipOpinion = et_vipOpinion.getText().toString().trim();
			if("".equals(vipOpinion)&&vipOpinion!=null){
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			}else{
				dialog.show();
				AsyncHttpClient client=new AsyncHttpClient();
				String url=BuildConfig.SERVER+"appSetInfo_submitVipOpinion.action";
				RequestParams params=new RequestParams();
				// userid is the value read in initData, and both fields travel as query parameters
				// on the GET.
				params.put("vipId", String.valueOf(userid));
				params.put("vipOpinion", vipOpinion);
				client.get(url,params,responseHandler);
			}
			break;
		case R.id.layout_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
