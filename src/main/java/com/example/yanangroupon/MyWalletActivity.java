/*
 * Shows the logged-in member's wallet: the account balance and a list of wallet transaction
 * records, both loaded from the server. initData registers a Handler with the MyAplication
 * singleton so message 0 can trigger a fresh balance request. It then issues two GETs that share
 * one ProgressDialog: the member lookup goes to response, which stores and shows the balance, and
 * the wallet query goes to responseHandler, which fills mList and binds MyAdapter. Both callbacks
 * write to tv_account_balance and lv, which initView assigns right after initData returns.
 */
package com.example.yanangroupon;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.MyWallet;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MyWalletActivity  extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Shows the balance string exactly as the server returns it.
	 */
	private TextView tv_account_balance;
	private ListView lv;
	/**
	 * Null until the member lookup succeeds; the withdraw button checks it before parsing.
	 */
	private String account_balance; 
	private ProgressDialog dialog;
	/**
	 * Login id read from SharePreferences; used as the member id in both request URLs.
	 */
	private String userid;
	/**
	 * Replaced by the parsed list on a successful wallet response; MyAdapter reads this field
	 * directly.
	 */
	private ArrayList<MyWallet> mList;
	private MyAdapter adapter;
	private String url;
	
	/**
	 * Registered with MyAplication in initData, so other screens can post message 0 here to
	 * refresh the balance.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Only message 0 is handled: it rebuilds the member URL from the stored userid and
			// repeats the balance request from initData.
			if(msg.what==0){
				url=BuildConfig.SERVER+"welcome_getVipById.action?id="+userid;
				dialog.show();
				 AsyncHttpClient clients=new AsyncHttpClient();
				 clients.get(url, response);
				 
			}
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mywallet);
		initData();
		initView();
	}

	private void initData() {
		
		// Registered before any request is sent, so a refresh message can arrive at any point
		// while this screen is alive.
		MyAplication.getInstance().setMyWalletHandler(handler);
		userid = SharePreferences.getLoginPreferences(this);
		dialog = new ProgressDialog(this);
		mList = new ArrayList<MyWallet>();
		
		url=BuildConfig.SERVER+"welcome_getVipById.action?id="+userid;
		dialog.show();
		 AsyncHttpClient clients=new AsyncHttpClient();
		 clients.get(url, response);
		 
		// These locals shadow the fields, so the wallet URL does not overwrite the member URL that
		// is kept in the url field.
		String userid=SharePreferences.getLoginPreferences(this);
		String url=BuildConfig.SERVER+"appMyWalletInfo_findAllMyWalletInfo.action?vipId="+userid;
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, responseHandler);
		
	}

	private void initView() {
		findViewById(R.id.tv_activity_mywallet_reflect).setOnClickListener(this);
		tv_account_balance = (TextView) findViewById(R.id.tv_activity_mywallet_account_balance);
		// Usually still null here, because the member request has not answered yet; response
		// updates the text later.
		tv_account_balance.setText(account_balance);
		findViewById(R.id.tv_activity_mywallet_payoff).setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
		lv=(ListView) findViewById(R.id.lv_activity_mywallet);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			// Notifies the handler held by MyAplication with message 0 when the screen closes from
			// the title bar; onKeyDown does the same for the back key.
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
			break;
		case R.id.tv_activity_mywallet_payoff:
			intent.setClass(MyWalletActivity.this, PayOffActivity.class);
			// The "chongzhi" action tells PayOffActivity which mode to open in.
			intent.setAction("chongzhi");
			startActivity(intent);
			break;
			
		case R.id.tv_activity_mywallet_reflect:
			// Withdrawal is allowed only for a positive balance. For example, "0.00" parses to 0.0
			// and shows the toast instead, while "12.5" opens ReflectActivity with "money" set to
			// "12.5".
			if(account_balance!=null&&Double.parseDouble(account_balance)>0){
				intent.setClass(MyWalletActivity.this, ReflectActivity.class);
				intent.putExtra("money", account_balance);
				startActivity(intent);
			}else{
				Toast.makeText(MyWalletActivity.this, "余额不足", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAplication.getInstance().getHandler().sendEmptyMessage(0);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	
	/**
	 * Binds mList to rows; each row shows the record type, its id as the order number, its amount
	 * and its time.
	 */
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return mList !=null?mList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return mList !=null?mList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name,orderid,money,type,time;
			if(convertView==null){
				// Rows are inflated only when the ListView has no recycled view to reuse; recycled
				// rows are refilled below.
				convertView=LayoutInflater.from(MyWalletActivity.this).inflate(R.layout.list_item_activity_mywallet, null);
			}
			
			name = (TextView) convertView.findViewById(R.id.tv_list_item_activity_mywallet_name);
			orderid=(TextView)convertView.findViewById(R.id.tv_list_item_activity_mywallet_orderid);
			money=(TextView)convertView.findViewById(R.id.tv_list_item_activity_mywallet_money);
			type=(TextView)convertView.findViewById(R.id.tv_list_item_activity_mywallet_type);
			time=(TextView)convertView.findViewById(R.id.tv_list_item_activity_mywallet_time);
			
			MyWallet myWallet=mList.get(position);
			
			type.setText(myWallet.getTypeInfo());
			orderid.setText("订单号："+myWallet.getId());
			money.setText("¥"+myWallet.getMoney());
			name.setText("钱包流水");

			String times=myWallet.getTime();
			// The time field is epoch milliseconds in string form; it is wrapped in a date and
			// formatted as yyyy-MM-dd HH:mm:ss in the device time zone.
			Date date=new Date(Long.parseLong(times));
			SimpleDateFormat  format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			time.setText(format.format(date));
			return convertView;
		}
	}
	
	
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json=new String(responseBody);
			HashMap<String, Object> hashMap=new HashMap<String, Object>();
			hashMap=JsonParse.MyWalletParse(json);
			if(hashMap!=null){
				// A mark of 1 means the query succeeded; any other mark leaves the list unchanged.
				if((Integer)hashMap.get("mark")==1){
					mList=(ArrayList<MyWallet>) hashMap.get("list");
					// A new adapter is created for every successful response, so the list always
					// reflects the latest mList.
					adapter=new MyAdapter();
					lv.setAdapter(adapter);
				}	
			}	
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(MyWalletActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	AsyncHttpResponseHandler response=new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			 String json=new String(responseBody);
			 HashMap<String, Object> hashMap=new HashMap<String, Object>();
			 hashMap=JsonParse.MineParse(json);
			 if(hashMap!=null){
					if((Integer)hashMap.get("mark")==1){
						ArrayList<Vip> vips=new ArrayList<Vip>();
						vips=(ArrayList<Vip>) hashMap.get("list");
						// The balance is taken from the first member in the parsed list.
						account_balance=vips.get(0).getAccount_balance();
						tv_account_balance.setText(account_balance);
					}
				}
				// The dialog is dismissed here whether or not the mark check passed.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(MyWalletActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
