/*
 * Shows the about screen and reacts to its three rows: the back control closes the activity, the
 * user-agreement row opens UserAgreementActivity, and the call row opens a dialog anchored to the
 * bottom of the screen. In that dialog the cancel view dismisses it, and tapping the number view
 * starts a direct phone call to the number that view displays.
 */
package com.example.yanangroupon;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 关于页面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Held as a field so the cancel listener can dismiss it; each call row tap replaces it with a
     * new dialog.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        findViewById(R.id.layout_activity_about_call).setOnClickListener(this);
        findViewById(R.id.layout_left).setOnClickListener(this);
        findViewById(R.id.layout_activity_about_useragreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three rows, so the branch is chosen by the clicked view's id.
        switch (v.getId()) {
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_activity_about_useragreement:// 使用协议
                Intent intent = new Intent(AboutActivity.this, UserAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_activity_about_call:
                showCallDialog();
                break;
        }
    }


    /**
     * 弹出拨打电话的对话框
     */
    private void showCallDialog() {
        // Inflated with no parent because dialog.setContentView attaches it later.
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_activity_about_call, null);
        final TextView tv_dialog_cancle = (TextView) view
                .findViewById(R.id.tv_dialog_exit);
        final TextView tv_dialog_call = (TextView) view
                .findViewById(R.id.tv_dialog_activity_about_phone_num);
        // 创建自定义主题的dialog对象
        dialog = new Dialog(this, R.style.custom_dialog);
        // 允许界面多余区域触摸时直接关闭当前dialog。
        dialog.setCanceledOnTouchOutside(true);
        // 让dialog显示我们自己设置好的布局
        dialog.setContentView(view);
        // 让dialog在手机屏幕的最下方弹出
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 显示dialog
        dialog.show();
        // 下面几行代码是为了让dialog的宽度取屏幕宽度的90%
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        // For a screen 1080 px wide, the width is (int) (1080 * 0.9) = 972 px; setAttributes below
        // applies it to the already shown dialog.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(p);

        // 拨打电话真正的逻辑代码
        tv_dialog_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number comes from the view's text, trimmed, so text " 123 " gives the URI
                // "tel:123".
                String num = tv_dialog_call.getText().toString().trim();
                intent.setData(Uri.parse("tel:" + num));
                // ACTION_CALL places the call without a confirmation step and needs the CALL_PHONE
                // permission on Android.
                startActivity(intent);

            }
        });

        // 点击取消按钮之后，关闭当前dialog
        tv_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

}
