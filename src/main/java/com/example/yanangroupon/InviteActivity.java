/*
 * Fetches the user's invite link when the screen opens and lets them send it through one of three
 * apps' share screens. onCreate requests the link with the stored login id, and responseHandler
 * keeps it in url. share() aims a plain-text ACTION_SEND at one app package. When that screen
 * returns with request code 1, onActivityResult reports the share to the server, and shareHandler
 * shows the server's pageData text.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;

/** 邀请好友: 把邀请链接分享到微信、QQ、新浪微博 **/
public class InviteActivity extends BaseActivity implements View.OnClickListener {

	private ProgressDialog dialog;
	private String userid;
	/** 邀请链接 **/
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_invite);
		findViewById(R.id.layout_left).setOnClickListener(this);
		findViewById(R.id.layout_activity_invite_weixin).setOnClickListener(this);
		findViewById(R.id.layout_activity_invite_qq).setOnClickListener(this);
		findViewById(R.id.layout_activity_invite_sina).setOnClickListener(this);
		userid = SharePreferences.getLoginPreferences(this);
		dialog = new ProgressDialog(this);
		dialog.show();
		new AsyncHttpClient().get(BuildConfig.SERVER + "appSetInfo_getInviteUrl.action?vipId=" + userid,
				responseHandler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
		case R.id.layout_activity_invite_weixin:
			share("com.tencent.mm");
			break;
		case R.id.layout_activity_invite_qq:
			share("com.tencent.mobileqq");
			break;
		case R.id.layout_activity_invite_sina:
			share("com.sina.weibo");
			break;
		default:
			break;
		}
	}

	/** 用该应用的分享界面发送邀请链接 **/
	private void share(String pkg) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, url);
		// Restricting to one package makes startActivityForResult throw ActivityNotFoundException
		// when that app is absent, which the catch turns into a toast.
		intent.setPackage(pkg);
		try {
			// Request code 1 is the one onActivityResult reacts to.
			startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "未安装该应用", Toast.LENGTH_LONG).show();
		}
	}

	/** 分享界面返回后通知服务器分享成功 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The report goes out whatever result code the share screen returns with.
		if (requestCode == 1) {
			new AsyncHttpClient().get(BuildConfig.SERVER + "appSetInfo_shareSuccess.action?vipId=" + userid,
					shareHandler);
		}
	}

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			HashMap<String, Object> hashMap = JsonParse.InviteParse(new String(arg2));
			if ((Integer) hashMap.get("mark") == 1) {
				url = (String) hashMap.get("url");
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(InviteActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Runs without the progress dialog; a mark other than 1 shows nothing.
	 */
	AsyncHttpResponseHandler shareHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			HashMap<String, Object> hashMap = JsonParse.ShareSuccess(new String(arg2));
			if ((Integer) hashMap.get("mark") == 1) {
				Toast.makeText(InviteActivity.this, (String) hashMap.get("pageData"), Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			Toast.makeText(InviteActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
