/*
 * Lists the logged-in user's shipping addresses from the server and lets the user add, edit,
 * delete or pick one. The launching intent's action sets the mode: with "chooseIntegral" or
 * "choosePay", tapping a row sends that Address to a handler held by MyAplication and closes the
 * screen; with any other action, tapping opens CreateAddressActivity in "update" mode. initData
 * starts the list request, responseHandler swaps in the parsed list with a new adapter, and
 * onResume repeats the same request on every return after the first. A confirmed delete calls the
 * delete endpoint and reloads the list when the server answers mark 1. One shared ProgressDialog
 * is shown before requests and dismissed by every response handler.
 */
package com.example.yanangroupon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 显示所有收货地址, 也可用于选择收货地址
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv;
    private ArrayList<Address> list;
    private MyAdapter adapter;
    /**
     * Result of JsonParse.AddressParse, read through its "mark" and "list" keys.
     */
    private HashMap<String, Object> hashMap;
    /**
     * Built once in initData and reused by onResume and by the reload after a delete.
     */
    private String url;
    /**
     * Counts onResume calls, so the first resume, which directly follows the request from
     * onCreate, does not fetch the list a second time.
     */
    private int resumeCount;
    private AsyncHttpClient client;
    /**
     * Progress indicator shared by the list request and the delete request.
     */
    private ProgressDialog dialog;
    /**
     * Id of the address most recently confirmed for deletion.
     */
    private String id;
    /**
     * Action of the launching intent, compared in every click, item and back-key path to pick the
     * mode.
     */
    private String action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address);
        // initData runs before lv is assigned; this works because the response callbacks are
        // posted to the main thread and so run only after onCreate has returned.
        initData();
        initView();
    }

    private void initData() {
        String userid = SharePreferences.getLoginPreferences(this);
        Intent intent = getIntent();
        action = intent.getAction();
        hashMap = new HashMap<>();
        dialog = new ProgressDialog(this);
        dialog.show();
        client = new AsyncHttpClient();
        // For a stored user id "5", this is SERVER +
        // "appVipAddress_findAllVipAddressByVipId.action?vipId=5".
        url = BuildConfig.SERVER+"appVipAddress_findAllVipAddressByVipId.action" + "?vipId=" + userid;
        client.get(url, responseHandler);
        // Starts empty; the first successful response replaces it.
        list = new ArrayList<>();
    }

    private void initView() {
        lv = (ListView) findViewById(R.id.lv_activity_address);
        lv.setOnItemClickListener(this);
        findViewById(R.id.tv_activity_address_add).setOnClickListener(this);
        findViewById(R.id.layout_left).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次显示之外的每次返回都重新加载地址列表
        if (resumeCount > 0) {
            client.get(url, responseHandler);
        }
        resumeCount++;
    }

    @Override
    public void onClick(View v) {
        // Only the add branch uses this intent, giving CreateAddressActivity the action "addnew".
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_activity_address_add:// 添加收货地址
                intent.setClass(AddressActivity.this, CreateAddressActivity.class);
                intent.setAction("addnew");
                startActivity(intent);
                break;
            case R.id.layout_left:// 点击左边的布局
                // In both choose modes, leaving sends empty message 0 to the create-address
                // handler before closing; any other mode simply closes.
                if (action.equals("chooseIntegral")) {
                    MyAplication.getInstance().getCreateAddressHandler().sendEmptyMessage(0);
                    finish();
                } else if (action.equals("choosePay")) {
                    MyAplication.getInstance().getCreateAddressHandler().sendEmptyMessage(0);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    // 某一个条目的点击的监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
        // chooseIntegral sends the tapped Address as msg.obj to getAddressHandler, while choosePay
        // sends it to getAddressPayHandler instead.
        if (action.equals("chooseIntegral")) {
            Message msg = new Message();
            msg.obj = list.get(position);
            MyAplication.getInstance().getAddressHandler().sendMessage(msg);
            finish();
        } else if (action.equals("choosePay")) {
            Message message = new Message();
            message.obj = list.get(position);
            MyAplication.getInstance().getAddressPayHandler().sendMessage(message);
            finish();
        } else {
            //点击了某一个条目
            String id = list.get(position).getId();
            String name = list.get(position).getName();
            String phone = list.get(position).getPhone();
            String provinceCity = list.get(position).getProvinceCity();
            String addressDetaile = list.get(position).getAddressDetaile();
            String postcode = list.get(position).getPostcode();
            int isDefault = list.get(position).getIsDefault();
            // Edit mode: the action "update" plus every field of the tapped address, including its
            // id and isDefault flag, is passed as extras.
            Intent intent = new Intent(this, CreateAddressActivity.class);
            intent.setAction("update");
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            intent.putExtra("isDefault", isDefault);
            intent.putExtra("phone", phone);
            intent.putExtra("provinceCity", provinceCity);
            intent.putExtra("addressDetaile", addressDetaile);
            intent.putExtra("postcode", postcode);
            startActivity(intent);
        }
    }

    /**
     * 按返回键时根据来源通知对应界面并关闭当前Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back keep the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // The back key follows the same mode rules as the left header control.
        if (action.equals("chooseIntegral")) {
            MyAplication.getInstance().getCreateAddressHandler().sendEmptyMessage(0);
            finish();
        } else if (action.equals("choosePay")) {
            MyAplication.getInstance().getCreateAddressHandler().sendEmptyMessage(0);
            finish();
        } else {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 关于listView的适配器
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 when the parsed result held no list, so the ListView shows no rows instead
            // of failing.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (!dialog.isShowing()) {
                dialog = new ProgressDialog(AddressActivity.this);
            }
            // Recycled row views are reused, and a row is only inflated when none is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.list_item_activity_address, null);
            }
            LinearLayout delete;
            TextView name, phone, location, details, postcode;
            delete = (LinearLayout) convertView.findViewById(R.id.layout_list_item_activity_address_delete);
            name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_address_name);
            phone = (TextView) convertView.findViewById(R.id.tv_list_item_activity_address_phone);
            location = (TextView) convertView.findViewById(R.id.tv_list_item_activity_address_location);
            details = (TextView) convertView.findViewById(R.id.tv_list_item_activity_address_details);
            postcode = (TextView) convertView.findViewById(R.id.tv_list_item_activity_address_postcode);
            Address address = list.get(position);
            name.setText("姓  名：" + address.getName());
            phone.setText("手  机：" + address.getPhone());
            location.setText("省  市：" + address.getProvinceCity());
            details.setText("详  址：" + address.getAddressDetaile());
            postcode.setText("邮  编：" + address.getPostcode());
            // The listener is set again on every bind, so the final position it captures always
            // matches the row now shown.
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AddressActivity.this);
                    builder.setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //点击确定删除地址
                            id = list.get(position).getId();
                            AddressActivity.this.dialog.show();
                            AsyncHttpClient client = new AsyncHttpClient();
                            String url = BuildConfig.SERVER+"appVipAddress_deleteVipAddress.action?id=" + id;
                            // The delete answer goes to the response handler, not to
                            // responseHandler, which handles the list.
                            client.get(url, response);

                        }
                    }).setNegativeButton("再想想", null).setTitle("确认删除该地址？").create().show();
                }
            });

            return convertView;
        }
    }

    // 获取收货地址列表的网络请求
    AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            String json = new String(responseBody);
            // If parsing returns null, nothing changes and the rows already on screen stay.
            hashMap = JsonParse.AddressParse(json);
            if (hashMap != null) {
                // Both branches take "list" and install a new adapter, so an empty result also
                // clears rows left over from an earlier load; only mark 0 adds the toast.
                int mark = (Integer) hashMap.get("mark");
                if (mark == 1) {
                    list = (ArrayList<Address>) hashMap.get("list");
                    adapter = new MyAdapter();
                    lv.setAdapter(adapter);
                } else {
                    //说明当前的用户还没有收货地址
                    list = (ArrayList<Address>) hashMap.get("list");
                    adapter = new MyAdapter();
                    lv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(AddressActivity.this, "您还没有收货地址，赶紧去添加吧", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // The toast reports the failure and the current list stays as it was.
            Toast.makeText(AddressActivity.this, "链接异常", Toast.LENGTH_LONG).show();
        }
    };

    //删除某一个收货地址的网络请求
    AsyncHttpResponseHandler response = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            String json = new String(responseBody);
            int mark = JsonParse.MarkParse(json);
            if (mark == 1) {
                Toast.makeText(AddressActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                // A successful delete reloads the list through the same url and responseHandler as
                // onResume, without showing the progress dialog again.
                client.get(url, responseHandler);
            } else if (mark == 0) {
                Toast.makeText(AddressActivity.this, "删除失败", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Failure only hides the progress dialog and shows a toast; the list is not reloaded.
            Toast.makeText(AddressActivity.this, "连接异常", Toast.LENGTH_LONG).show();
        }
    };

}
