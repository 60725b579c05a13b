/*
 * Requests the about text from the server as the screen opens and reports an unusable reply
 * through toasts; the back button only finishes the activity.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAgreementActivity extends BaseActivity {
	private ProgressDialog dialog;
	/**
	 * A reply that is not JSON, lacks an int "mark", or has a mark other than 1 shows "数据异常"; only
	 * mark 1 avoids the toast.
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String str=new String(responseBody);
			try {
				JSONObject obj=new JSONObject(str);
				int mark=obj.getInt("mark");
				if(mark==1){
				}else{
					Toast.makeText(UserAgreementActivity.this, "数据异常", Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(UserAgreementActivity.this, "数据异常", Toast.LENGTH_LONG).show();
			}
			// The dialog is dismissed after both the JSON and error paths, but only if it is
			// showing.
			if(dialog.isShowing()){
				dialog.dismiss();
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Toast.makeText(UserAgreementActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_useragreement);
		initData();
		initView();
	}
	private void initData() {
		// The dialog is created before the request is sent, so the callbacks can safely call
		// dialog.isShowing when they run after onCreate.
		dialog=new ProgressDialog(this);
		String url=BuildConfig.SERVER+"appSetInfo_getAboutUs.action";
		AsyncHttpClient asyncHttpClient=new AsyncHttpClient();
		asyncHttpClient.get(url, responseHandler);
	}
	private void initView() {
		findViewById(R.id.layout_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UserAgreementActivity.this.finish();
			}
		});
	}
}
