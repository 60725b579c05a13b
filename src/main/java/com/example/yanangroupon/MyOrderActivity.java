/*
 * Hosts two order fragments in one container and switches between them with a radio group, hiding
 * one and showing the other so both stay alive. initView adds both fragments in a single
 * transaction with the current-orders fragment visible, registers the checked-change listener, and
 * then checks the "now" button. The intent's action, read in initData, decides whether a key event
 * sends message 0 to the application's handler. The back arrow always sends it.
 */
package com.example.yanangroupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.fragment.FragMyOrderNow;
import com.example.yanangroupon.fragment.FragMyOrderOld;
import com.example.yanangroupon.utils.ActivityManager;

/*
 * 我的订单页面，分当前订单和往期订单。
 */
public class MyOrderActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup group;
    private RadioButton rb_now, rb_old;
    private FragmentManager mManager;
    private FragmentTransaction mTransaction;
    private FragMyOrderNow fragMyOrderNow;
    private FragMyOrderOld fragMyOrderOld;
    private String action;
    /**
     * Shared singleton; onCreate registers this activity with it through pushOneActivity.
     */
    private ActivityManager manager = ActivityManager.getInstance();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_myorder);
        manager.pushOneActivity(this);
        initData();
        initView();
    };

    private void initData() {
        Intent intent = getIntent();
        // The intent must carry an action, because both initView and onKeyDown call equals on it.
        action = intent.getAction();
    }

    private void initView() {
        findViewById(R.id.layout_left).setOnClickListener(this);
        rb_now = (RadioButton) findViewById(R.id.rb_activity_myorder_now);
        rb_old = (RadioButton) findViewById(R.id.rb_activity_myorder_old);
        // 加载Fragmentmanager
        mManager = getSupportFragmentManager();
        // 利用Fragment的管理者FragmentManager,开启管理事务
        mTransaction = mManager.beginTransaction();
        // 创建自定义的fragment
        fragMyOrderNow = new FragMyOrderNow();
        fragMyOrderOld = new FragMyOrderOld();
        // 利用Fragment的事务管理器FragmentTransaction为Mtransaction加入事务
        mTransaction.add(R.id.layout_activity_myorder, fragMyOrderNow);
        mTransaction.add(R.id.layout_activity_myorder, fragMyOrderOld);
        // 提交事务，并显示fragMyOrderNow
        mTransaction.show(fragMyOrderNow).hide(fragMyOrderOld).commit();
        group = (RadioGroup) findViewById(R.id.rg_activity_myorder);
        // The listener is set before the buttons are checked below, so checking rb_now can run
        // onCheckedChanged and show the current-orders fragment again.
        group.setOnCheckedChangeListener(this);
        // With action "buy" an extra transaction shows the current orders. Both branches end with
        // rb_now checked, so the screen always opens on current orders.
        if (action.equals("buy")) {
            FragmentTransaction mTransaction = mManager.beginTransaction();
            mTransaction.hide(fragMyOrderOld).show(fragMyOrderNow).commit();
            rb_now.setChecked(true);
        } else {
            rb_now.setChecked(true);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                this.finish();
                MyAplication.getInstance().getHandler().sendEmptyMessage(0);
                break;
            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_activity_myorder_now:
                // Showing and hiding keep both fragments in memory, so each fragment keeps its
                // state when the tabs are switched.
                FragmentTransaction mTransaction = mManager.beginTransaction();
                mTransaction.show(fragMyOrderNow).hide(fragMyOrderOld).commit();
                break;
            case R.id.rb_activity_myorder_old:
                FragmentTransaction mTransaction1 = mManager.beginTransaction();
                mTransaction1.hide(fragMyOrderNow).show(fragMyOrderOld).commit();
                break;
            default:
                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs for every key code, not only the back key, and skips the message when the screen
        // was opened with action "buy".
        if (!action.equals("buy")) {
            MyAplication.getInstance().getHandler().sendEmptyMessage(0);
        }
        return super.onKeyDown(keyCode, event);
    }

}
