/*
 * Drives the "mine" page, which shows the logged-in user's name, balance and avatar and opens
 * account screens, most of them only when a stored user id is non-empty. The profile is fetched in
 * initData and again whenever a what-0 message reaches the handler registered on the application
 * object. A "hide" broadcast clears the id and hides the user panel. To change the avatar, a
 * bottom dialog launches the camera or the album, onActivityResult shows a small resized copy,
 * saves a larger one to a fixed file, and ChangePhoto uploads it. Both HTTP handlers share one
 * progress dialog and do nothing once the fragment is detached.
 */
package com.example.yanangroupon.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.CouponActivity;
import com.example.yanangroupon.IntegralMallActivity;
import com.example.yanangroupon.LoginActivity;
import com.example.yanangroupon.MyCollectActivity;
import com.example.yanangroupon.MyDataActivity;
import com.example.yanangroupon.MyOrderActivity;
import com.example.yanangroupon.MyWalletActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.CircularImage;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.IntentCenter;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.example.yanangroupon.utils.TuanZiChangUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 我的
 */
public class FragMine extends Fragment implements View.OnClickListener {

	private CircularImage iv_user;
	/**
	 * Holds the single instance that getInstance hands out.
	 */
	private static FragMine mFragMine;
	private String name;
	private String imgurl;
	private String account_balance;
	private TextView tv_account_balance;
	private TextView tv_name;
	private LinearLayout layout_up;
	/**
	 * Request codes that tell album results apart from camera results in onActivityResult.
	 */
	private static final int REQ_PICTURE = 1;
	private static final int REQ_CAMERA = 2;
	/**
	 * An empty string means logged out. The click handlers check for both null and empty.
	 */
	private String userid;
	private String url;
	private ArrayList<Vip> mList;
	private ProgressDialog progressDialog;
	private MyReceiver receiver;
	private Dialog dialog;
	private String fileName;
	/**
	 * Set when the camera is launched and read back in onActivityResult, because the camera writes
	 * its photo to mDst.
	 */
	private String root;
	private String mPath;
	private String mDst;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				userid = SharePreferences.getLoginPreferences(getActivity());
				if ("".equals(userid)) {
					layout_up.setVisibility(View.INVISIBLE);
				} else {
					layout_up.setVisibility(View.VISIBLE);
					progressDialog.show();
					AsyncHttpClient client = new AsyncHttpClient();
					client.get(
							BuildConfig.SERVER+"welcome_getVipById.action?id="
									+ userid, response);
				}
				break;
			}
		};
	};

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FragMine getInstance() {
		if (mFragMine == null) {
			mFragMine = new FragMine();
		}
		return mFragMine;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_mine, container, false);
		// Lets other components reach this fragment's handler through the application object and
		// trigger a profile reload.
		MyAplication.getInstance().setHandler(handler);
		initData();
		initView(view);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only refreshes the id so the login checks in onClick see a login made elsewhere. It does
		// not change panel visibility or refetch the profile.
		userid = SharePreferences.getLoginPreferences(getActivity());

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mList = new ArrayList<Vip>();
		// A single dialog that the handler and ChangePhoto show and that both response handlers
		// dismiss.
		progressDialog = new ProgressDialog(getActivity(),
				R.style.custom_dialog);
		userid = SharePreferences.getLoginPreferences(getActivity());
		receiver = new MyReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("hide");
		// Registered on the host activity and paired with the unregisterReceiver call in
		// onDestroy.
		getActivity().registerReceiver(receiver, myIntentFilter);
		// The id is appended as a query parameter. The response is handled by the response field,
		// which already exists here because field initializers run before any lifecycle method.
		url = BuildConfig.SERVER+"welcome_getVipById.action?id=" + userid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, response);
	}

	private void initView(View view) {
		tv_account_balance = (TextView) view
				.findViewById(R.id.tv_frag_mine_account_balance);
		tv_name = (TextView) view.findViewById(R.id.tv_frag_mine_name);
		iv_user = (CircularImage) view.findViewById(R.id.iv_frag_mine_picture);
		iv_user.setOnClickListener(this);
		layout_up = (LinearLayout) view
				.findViewById(R.id.layout_frag_mine_user_up);
		layout_up.setOnClickListener(this);
		// 动态用户信息隐藏或者显示
		if ("".equals(userid)) {
			layout_up.setVisibility(View.INVISIBLE);
		} else {
			layout_up.setVisibility(View.VISIBLE);
		}

		view.findViewById(R.id.btn_frag_mine_login).setOnClickListener(this);
		view.findViewById(R.id.layout_frag_mine_myintegral).setOnClickListener(
				this);
		view.findViewById(R.id.layout_frag_mine_myorder)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_frag_mine_mywallet).setOnClickListener(
				this);
		view.findViewById(R.id.layout_frag_mine_mycollect).setOnClickListener(
				this);
		view.findViewById(R.id.layout_frag_mine_coupon).setOnClickListener(
				this);
	}

	@Override
	public void onClick(View v) {
		// One Intent serves all cases, and each case sets its target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btn_frag_mine_login: // 跳转到登录页面
			intent.setClass(getActivity(), LoginActivity.class);
			intent.setAction("login");
			startActivity(intent);
			break;

		case R.id.layout_frag_mine_user_up: // 跳转到我的资料
			intent.setClass(getActivity(), MyDataActivity.class);
			// Carries the name from the last profile response, which is null if no response has
			// arrived yet.
			intent.putExtra("name", name);
			startActivity(intent);
			break;

		case R.id.iv_frag_mine_picture:
			showPictureDialog();
			break;

		case R.id.layout_frag_mine_myorder: // 我的订单
			// 没登录先登录
			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), MyOrderActivity.class);
				intent.setAction("go");
				startActivity(intent);

			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.layout_frag_mine_mycollect: // 我的收藏/关注

			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), MyCollectActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.layout_frag_mine_mywallet: // 我的钱包

			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), MyWalletActivity.class);
				// The balance is passed as the string received in the last profile response.
				intent.putExtra("account_balance", account_balance);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.layout_frag_mine_myintegral: // 我的积分

			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), IntegralMallActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;

		case R.id.layout_frag_mine_coupon: // 代金券/抵用券
			intent.setClass(getActivity(), CouponActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * 选择图片
	 */
	private void showPictureDialog() {

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_frag_mine_user, null);
		TextView tv_dialog_camera = (TextView) view
				.findViewById(R.id.tv_dialog_frag_mine_camera);
		TextView tv_dialog_picture = (TextView) view
				.findViewById(R.id.tv_dialog_frag_mine_picture);
		TextView tv_dialog_cancal = (TextView) view
				.findViewById(R.id.tv_dialog_frag_mine_cancal);
		// Kept in a field so the three option listeners can dismiss it.
		dialog = new Dialog(getActivity(), R.style.custom_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		WindowManager m = getActivity().getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		Window dialogWindow = dialog.getWindow();

		dialogWindow.setGravity(Gravity.BOTTOM); // 设置对话框位置
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		// Sets the width to 90% of the screen, so a 1080-pixel-wide display gives 972.
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);

		tv_dialog_cancal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		tv_dialog_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				long time = System.currentTimeMillis();
				// The name is built from the current time in milliseconds, giving
				// img_<millis>.jpg.
				fileName = "img_" + time + ".jpg";
				root = TuanZiChangUtils.PATH_IAMGE + File.separator;
				mDst = root + fileName;
				Uri dst = Uri.fromFile(new File(mDst));
				Intent intentCamera = IntentCenter.getCameraIntent(dst);
				// Started from the fragment, so the result comes back to this fragment's
				// onActivityResult.
				startActivityForResult(intentCamera, REQ_CAMERA);
				dialog.dismiss();
			}
		});

		tv_dialog_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent = IntentCenter.getAlbumIntent();
				startActivityForResult(intent, REQ_PICTURE);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap bitmap;

		// The album branch checks only that data is present. The camera branch requires RESULT_OK
		// and reads the image from mDst, because the camera returns no data of its own.
		switch (requestCode) {
		case REQ_PICTURE:
			if (data != null) {
				Uri uri = data.getData();
				mPath = ImageUtils.getAlbumPath(getActivity(), uri);
				fileName = "img_" + System.currentTimeMillis() + ".jpg";
				root = TuanZiChangUtils.PATH_IAMGE + File.separator;
				mDst = root + fileName;
				// Two resized copies are made: a size-100 copy is shown at once, and a size-200
				// copy is saved for upload.
				Bitmap bm = ImageUtils.resize(mPath, 100);
				iv_user.setImageBitmap(bm);

				try {
					ImageUtils
							.saveFile(ImageUtils.resize(mPath, 200), "touxiang");
					// The upload reads this fixed path, so it depends on saveFile having written
					// the name "touxiang" to this location.
					String touxiang = Environment.getExternalStorageDirectory()
							+ "/tuanzichang/touxiang";
					File file = new File(touxiang);
					ChangePhoto(file);

				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "头像保存失败", Toast.LENGTH_LONG).show();
				}

			}
			break;

		case REQ_CAMERA:
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			bitmap = ImageUtils.resize(mDst, 100);
			iv_user.setImageBitmap(bitmap);
			try {
				ImageUtils.saveFile(ImageUtils.resize(mDst, 200), "touxiang");
				String touxiang = Environment.getExternalStorageDirectory()
						+ "/tuanzichang/touxiang";
				File file = new File(touxiang);
				ChangePhoto(file);

			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), "头像保存失败", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void ChangePhoto(File file) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("id", userid);
		try {
			// If the file is missing, the exception is only printed, and the request is still
			// posted with just the id.
			params.put("userPic", file, "multipart/form-data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyncHttpClient client = new AsyncHttpClient();
		String urlPicture = BuildConfig.SERVER+"welcome_addVipPic.action";
		client.post(urlPicture, params, responseHandler);
	}

	// 获取个人用户资料
	AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {
		private ImageLoader imageLoader = ImageLoader.getInstance();

		public void onSuccess(int statusCode, Header[] headers, byte[] baText) {
			// Returns early so no dialog, view or toast is used after the fragment has detached.
			if (getActivity() == null) return;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String text = new String(baText);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.MineParse(text);
			// A mark of 1 means success. Only the first entry of the returned list is used.
			if (hashMap != null && (Integer) hashMap.get("mark") == 1) {
				mList = (ArrayList<Vip>) hashMap.get("list");
				name = mList.get(0).getApp_name();
				account_balance = mList.get(0).getAccount_balance();
				imgurl = mList.get(0).getVipPic();

				tv_account_balance.setText(account_balance + "元");
				tv_name.setText(name);

				// A URL starting with "http" is used as it is. Anything else, including values
				// shorter than 4 characters, gets the server's "upload/" prefix, so "a.jpg"
				// becomes SERVER + "upload/a.jpg".
				if (imgurl.length() >= 4) {

					if (imgurl.substring(0, 4).equals("http")) {

						imageLoader.displayImage(imgurl, iv_user,
								ImageUtils.getDisplayOptions());
					} else {
						String img = BuildConfig.SERVER+"upload/" + imgurl;
						imageLoader.displayImage(img, iv_user,
								ImageUtils.getDisplayOptions());
					}
				} else {
					String img = BuildConfig.SERVER+"upload/" + imgurl;
					imageLoader.displayImage(img, iv_user,
							ImageUtils.getDisplayOptions());
				}

			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (getActivity() == null) return;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(getActivity(), "连接异常", Toast.LENGTH_LONG).show();
		}
	};

	// 更改头像
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		public void onSuccess(int arg0, Header[] arg1, byte[] baText) {
			if (getActivity() == null) return;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			String text = new String(baText);
			// Only a mark of 1 shows a toast. Any other mark just closes the progress dialog.
			int mark = JsonParse.MarkParse(text);
			if (mark == 1) {
				Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (getActivity() == null) return;
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(getActivity(), "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Clearing the id makes the guarded menu items show the login toast until a later
			// refresh reads a stored id again.
			if ("hide".equals(action)) {
				layout_up.setVisibility(View.INVISIBLE);
				userid = "";
			}
		}
	}
}
