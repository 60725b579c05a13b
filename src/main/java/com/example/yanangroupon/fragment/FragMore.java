/*
 * Builds the "more" settings page: it reads the stored login id, routes every menu row to this
 * fragment's one click handler, and shows the logout row only when that id is non-empty. onClick
 * opens a screen for each row, but the invite, recharge and suggestion rows first check the userid
 * field, which initView and onResume both reload from preferences. The logout row opens a dialog
 * at the bottom of the screen whose confirm button clears the stored login, blanks userid, sends a
 * "hide" broadcast and hides the row again. getInstance hands out one lazily created static
 * instance.
 */
package com.example.yanangroupon.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.AboutActivity;
import com.example.yanangroupon.InviteActivity;
import com.example.yanangroupon.PayHelpActivity;
import com.example.yanangroupon.PayOffActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.SuggestActivity;
import com.example.yanangroupon.utils.SharePreferences;

public class FragMore extends Fragment implements OnClickListener {

	/**
	 * Kept as a field because onResume and the dialog's confirm handler change its visibility
	 * after the view is built.
	 */
	private LinearLayout layout_exit;
	/**
	 * Null or empty means no user is logged in, which is the test every gated row in onClick uses.
	 */
	private String userid;

	/**
	 * Held in a field so the anonymous button listeners built in showExitDialog can dismiss this
	 * same dialog.
	 */
	private Dialog dialog;
	private static FragMore mFragMore;

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static FragMore getInstance() {

		if (mFragMore == null) {
			mFragMore = new FragMore();
		}
		return mFragMore;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.frag_more, container, false);
		initView(view);
		return view;
	}

	/**
	 * Runs before the first onResume, so this login check sets the starting visibility and
	 * onResume checks it again.
	 */
	private void initView(View view) {
		userid = SharePreferences.getLoginPreferences(getActivity());
		// 关于我们
		view.findViewById(R.id.layout_frag_more_about).setOnClickListener(this);
		// 退出登录
		layout_exit = (LinearLayout) view
				.findViewById(R.id.layout_frag_more_exit);
		layout_exit.setOnClickListener(this);

		// With no stored login there is nothing to log out of, so the logout row starts hidden.
		if (userid == null || userid.equals("")) {
			layout_exit.setVisibility(View.GONE);
		}
		// 邀请好友
		view.findViewById(R.id.layout_frag_more_invite).setOnClickListener(
				this);
		// 交易保障
		view.findViewById(R.id.layout_frag_more_payhelp).setOnClickListener(
				this);
		// 在线充值
		view.findViewById(R.id.layout_farg_more_payoff).setOnClickListener(
				this);
		// 意见与建议
		view.findViewById(R.id.layout_frag_more_suggest).setOnClickListener(
				this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads the login each time the page returns, so a login or logout made on another
		// screen updates both this row and the checks in onClick.
		userid = SharePreferences.getLoginPreferences(getActivity());
		if (!(userid == null) && !"".equals(userid)) {
			layout_exit.setVisibility(View.VISIBLE);
		} else {
			layout_exit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// One Intent is created up front; only the branches that start an activity give it a
		// target class.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 邀请好友
		case R.id.layout_frag_more_invite:
			// Logged-out users get a toast here instead of the invite screen; the recharge and
			// suggestion rows below use the same check.
			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), InviteActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;
		// 在线充值
		case R.id.layout_farg_more_payoff:
			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), PayOffActivity.class);
				// Marks the intent with the action "chongzhi" as well as the explicit target
				// class.
				intent.setAction("chongzhi");
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;
		// 意见与建议
		case R.id.layout_frag_more_suggest:
			if (userid != null && !userid.equals("")) {
				intent.setClass(getActivity(), SuggestActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(getActivity(), "您还没有登陆呢，赶紧去登陆吧。", Toast.LENGTH_LONG)
						.show();
			}
			break;
		// 交易保障
		case R.id.layout_frag_more_payhelp:
			// The payment help and about pages open without any login check.
			intent.setClass(getActivity(), PayHelpActivity.class);
			startActivity(intent);
			break;
		// 关于我们
		case R.id.layout_frag_more_about:
			intent.setClass(getActivity(), AboutActivity.class);
			startActivity(intent);
			break;
		// 退出登录
		case R.id.layout_frag_more_exit:
			showExitDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 确认是否退出当前账号
	 */
	private void showExitDialog() {
		// Inflated with a null parent because the dialog's content view becomes the window's root,
		// so root layout attributes from the XML are not applied.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_frag_more_exit, null);

		// 退出
		TextView tv_dialog_exit = (TextView) view
				.findViewById(R.id.tv_dialog_exit);
		// 取消
		TextView tv_dialog_cancal = (TextView) view
				.findViewById(R.id.tv_dialog_cancal);

		dialog = new Dialog(getActivity(), R.style.custom_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(view);
		// Gravity.BOTTOM anchors the dialog to the bottom edge of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Shown before its width is set; the window attributes below are then updated on the
		// visible dialog.
		dialog.show();

		/*
		 * 用于控制dialog宽度等于设备宽度的90%
		 */
		WindowManager windowManager = getActivity().getWindowManager();
		Display display = windowManager.getDefaultDisplay();

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.height = LayoutParams.WRAP_CONTENT;
		// Width is 90% of the display width, truncated to an int; a 1080-pixel-wide display gives
		// 972.
		lp.width = (int) (display.getWidth() * 0.9); // 宽度为屏幕的0.9
		dialogWindow.setAttributes(lp);

		/*
		 * 对话框监听事件
		 */
		tv_dialog_cancal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_dialog_exit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout order: remove the stored login, blank userid so onClick treats the user
				// as logged out at once, announce it with the "hide" broadcast, then close the
				// dialog and hide the logout row.
				SharePreferences.removeLoginPreferences(getActivity());
				userid = "";

				Intent intent = new Intent("hide");
				getActivity().sendBroadcast(intent);
				dialog.dismiss();
				layout_exit.setVisibility(View.GONE);
			}
		});

	}

}
