/*
 * Shows one order's details from three serializable lists passed in the Intent ("objects",
 * "orders", "addresses") and lets the user cancel the order or ask for a refund. initData wraps
 * those lists in a single OrderInfo for the list adapter and builds the code-image URL from the
 * order's serial number. Most fields read only the first element of each list. initView maps the
 * status code to a label and to the action button's text, and onClick dispatches on the same
 * codes: "1" opens a cancel confirmation and "2", "3", "8" open a refund form. Both paths send a
 * GET that shows the shared ProgressDialog, and their handlers dismiss it and close the screen on
 * success.
 */
package com.example.yanangroupon;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.OrderOldAdapterDetails;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.utils.DateChange;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.apache.http.Header;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn;
	private TextView tv_date,tv_serial_number,tv_address_name,tv_address_address,tv_address_phone,tv_price,tv_ordertype;
	/**
	 * URL of the order's code image; shown small in iv_code and enlarged in a dialog on tap.
	 */
	private String images;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private ProgressDialog dialog;
	private ImageView iv_code;
	private LinearLayout layout_address;
	/**
	 * Raw status code of the first order, copied in initView and read again by onClick to choose
	 * the button action.
	 */
	private String status;
	private ListView lv;
	private OrderOldAdapterDetails adapter;
	/**
	 * Kept as a field so the Refund handler can close the form after the server accepts the
	 * request.
	 */
	private android.app.Dialog refundDialog;
	
	private ArrayList<com.example.yanangroupon.domain.Object> objects;
	private ArrayList<Address> addresses;
	private ArrayList<Order> orders;	
	private ArrayList<OrderInfo> orderInfos;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_orderdetails);
		initData();
		initView();
	}

	private void initData() {
		dialog = new ProgressDialog(this);
		
		Intent intent=getIntent();
		
		objects = new ArrayList<com.example.yanangroupon.domain.Object>();
		addresses = new ArrayList<Address>();
		orders = new ArrayList<Order>();
		
		// These replace the empty lists created above; addresses can end up null, and initView
		// checks for that.
		objects = (ArrayList<com.example.yanangroupon.domain.Object>) intent.getSerializableExtra("objects");
		orders = (ArrayList<Order>) intent.getSerializableExtra("orders");
		addresses = (ArrayList<Address>) intent.getSerializableExtra("addresses");
		
		// A one-element list, because the adapter takes a list of OrderInfo and this screen shows
		// a single order.
		orderInfos = new ArrayList<OrderInfo>();
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setAddresses(addresses);
		orderInfo.setObjects(objects);
		orderInfo.setOrders(orders);
		orderInfos.add(orderInfo);
		
		 // The image path is the server's upload folder plus the serial number plus ".png", for
		 // example upload/ABC123.png for serial ABC123.
		 images=BuildConfig.SERVER+"upload/"+orders.get(0).getSerial_number()+".png";
	}

	private void initView() {
		tv_ordertype=(TextView) findViewById(R.id.activity_orderdetails_ordertype);
		iv_code=(ImageView) findViewById(R.id.iv_activity_orderdetails_code);
		iv_code.setOnClickListener(this);
		imageLoader.displayImage(images, iv_code,ImageUtils.getDisplayOptions());
		
		btn=(Button) findViewById(R.id.btn_activity_orderdetails_cancel);
		btn.setOnClickListener(this);
		layout_address=(LinearLayout) findViewById(R.id.layout_activity_orderdetails_address);
		
		
		tv_date=(TextView) findViewById(R.id.tv_activity_orderdetails_date_time);
		tv_serial_number=(TextView) findViewById(R.id.tv_activity_orderdetails_serial_number);
		tv_address_name=(TextView) findViewById(R.id.tv_activity_orderdetails_address_name);
		tv_address_address=(TextView) findViewById(R.id.tv_activity_orderdetails_address_address);
		tv_address_phone=(TextView) findViewById(R.id.tv_activity_orderdetails_address_phone);
		tv_price=(TextView) findViewById(R.id.tv_activity_orderdetails_price);
		findViewById(R.id.layout_left).setOnClickListener(this);
		lv=(ListView) findViewById(R.id.lv_activity_orderdetails);
		
		adapter= new OrderOldAdapterDetails(this, orderInfos);
		lv.setAdapter(adapter);
		// Called after setAdapter so that the helper can size the ListView from the rows the
		// adapter now provides.
		GetListViewHeight.setListViewHeightBasedOnChildren(lv);
		
		
		// The address block is filled only when is_physical is 0 and an address list was passed.
		// In every other case the block is hidden.
		if(orders.get(0).getIs_physical()==0){
			if (addresses!=null) {
				tv_address_name.setText(addresses.get(0).getName());
				tv_address_address.setText(addresses.get(0).getAddressDetaile());
				tv_address_phone.setText(addresses.get(0).getPhone());
			}else {
				layout_address.setVisibility(View.GONE);
			}
		}else{
			layout_address.setVisibility(View.GONE);
		}
		
		tv_date.setText("下单时间:"+DateChange.ChangeTime(orders.get(0).getDate_time()));
		tv_serial_number.setText("订单编号:"+orders.get(0).getSerial_number());
		
		double groupNum = Float.parseFloat(orders.get(0).getGroup_num());
		if(orders.get(0).getType().equals("1")){
			double price = Float.parseFloat(objects.get(0).getPrice());
		}else if(orders.get(0).getType().equals("2")){
			double price = Float.parseFloat(objects.get(0).getNow_price());
		}
		
		tv_price.setText("共计：￥"+orders.get(0).getPay_money());
		
		status=orders.get(0).getStatus();
		// Codes "1" to "8" each get their own label; any other code leaves the layout's default
		// text.
		if(status.equals("1")){
			tv_ordertype.setText("未支付");
		}else if (status.equals("2")){
			tv_ordertype.setText("已支付");
		}else if (status.equals("3")){
			tv_ordertype.setText("已发货未签收");
		}else if (status.equals("4")){
			tv_ordertype.setText("已签收");
		}else if (status.equals("5")){
			tv_ordertype.setText("已使用");
		}else if (status.equals("6")){
			tv_ordertype.setText("退款中");
		}else if (status.equals("7")){
			tv_ordertype.setText("已退款");
		}else if (status.equals("8")){
			tv_ordertype.setText("退款失败");
		}
		
		// Statuses 6 and 7 hide the button completely. Status 1 gets the cancel label; 2, 3, 4, 5
		// and 8 get the refund label, and any other code keeps the layout's text.
		if((orders.get(0).getStatus()).equals("6")||(orders.get(0).getStatus()).equals("7")){
			btn.setVisibility(View.GONE);
		}else{
			if(status.equals("1")){
				btn.setText("取消订单");
			}else if (status.equals("2")||status.equals("3")||status.equals("8")){
				btn.setText("去退款");
			}else if(status.equals("4")||status.equals("5")){
				btn.setText("去退款");
			}
		}

		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left:
			finish();
			break;
			
		case R.id.iv_activity_orderdetails_code:
			showDialog(images);
			break;
			
		case R.id.btn_activity_orderdetails_cancel:
			// The branches match the labels set in initView. Statuses 4 and 5 show the refund
			// label but only show a toast here, so no request is sent.
			if(status.equals("1")){
				showCancelDialog();
			}else if(status.equals("2")||status.equals("3")||status.equals("8")){
				showRefundDialog();
			}else if(status.equals("4")||status.equals("5")){
				Toast.makeText(OrderDetailsActivity.this, "已消费，退款请联系客服", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * A new form is built on every tap and stored in refundDialog. Confirming sends the order id
	 * in the URL and the trimmed text as the refund_msg parameter, with the result handled by
	 * Refund.
	 */
	private void showRefundDialog() {
		View view=LayoutInflater.from(this).inflate(R.layout.dialog_activity_orderdetails_tuikuan, null);
		Button yes=(Button) view.findViewById(R.id.btn_dialog_activity_orderdetails_sure);
		
		final EditText et_content=(EditText) view.findViewById(R.id.et_dialog_activity_orderdetails_content);
		
		refundDialog = new android.app.Dialog(this, R.style.custom_dialog);
		refundDialog.setCanceledOnTouchOutside(true);
		refundDialog.setContentView(view);
		refundDialog.getWindow().setGravity(Gravity.CENTER);
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
		Window dialogWindow = refundDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER); // 设置显示位置
		WindowManager.LayoutParams params = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		// The form is as wide as the screen, and its height follows its content.
		params.width = display.getWidth(); // 宽度与屏幕相同
		dialogWindow.setAttributes(params);
		refundDialog.show();
		
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content=et_content.getText().toString().trim();
				// Progress is shown on the activity-wide dialog; the form stays open until Refund
				// reports success.
				dialog.show();
				String url=BuildConfig.SERVER+"appVipOrder_applyForRefund.action?id="+orders.get(0).getId();
				AsyncHttpClient client=new AsyncHttpClient();
				client.get(url, new RequestParams("refund_msg", content), Refund);
			}
		});
	}

	private void showCancelDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(
				"确认取消？").setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The outer class is named here because the listener's own parameter is
						// also called dialog and hides the field.
						OrderDetailsActivity.this.dialog.show();
						String url=BuildConfig.SERVER+"appVipOrder_deleteVipOrder.action?id="+orders.get(0).getId();
						AsyncHttpClient client=new AsyncHttpClient();
						// Success is handled by responseHandler, which closes this screen; the
						// "再想想" button has no listener, so it only closes the prompt.
						client.get(url, responseHandler);
					}
				}).setNegativeButton("再想想", null);
		builder.create();
		builder.show();
	}

	/**
	 * Shows the code image at a larger size in a popup. Tapping the image dismisses it.
	 */
	private void showDialog(String images2) {
		final View view=LayoutInflater.from(this).inflate(R.layout.dialog_activity_privilege_code,null);
		// This local dialog hides the ProgressDialog field of the same name inside this method and
		// its listener.
		final Dialog dialog=new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.getWindow().setContentView(view);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高度
		Window dialogWindow = dialog.getWindow();
		// 获取对话框当前的参数值
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The size is 90% of the display's width and 50% of its height; for a 1080x1920 display
		// that is 972x960.
		params.width = (int) (display.getWidth() * 0.9);
		params.height = (int) (display.getHeight() * 0.5);
		dialog.setCanceledOnTouchOutside(true); // 外部点击取消
		dialog.show();
		ImageView code=(ImageView) view.findViewById(R.id.iv_dialog_activity_privilege_code);
		imageLoader.displayImage(images2, code,ImageUtils.getDisplayOptions());
		
		code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	
	AsyncHttpResponseHandler Refund=new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			String json=new String(responseBody);
			// Mark 1 means the server accepted the request. The form is then closed and the screen
			// finishes, so the details are no longer shown.
			int mark=JsonParse.MarkParse(json);
			if(mark==1){
				Toast.makeText(OrderDetailsActivity.this, "已提交退款申请，请等待后台审核", Toast.LENGTH_LONG).show();
				refundDialog.dismiss();
				finish();
			}else{
				Toast.makeText(OrderDetailsActivity.this, "退款失败", Toast.LENGTH_LONG).show();
			}
			// In this handler the progress dialog is dismissed after the result is processed; the
			// cancel handler dismisses it before.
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
			Toast.makeText(OrderDetailsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				byte[] responseBody) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json=new String(responseBody);
			int mark=JsonParse.MarkParse(json);
			// A mark of 1 means the order was cancelled, and the screen closes. Any other mark
			// keeps the screen open and shows a failure toast.
			if(mark==1){
				Toast.makeText(OrderDetailsActivity.this, "取消订单成功", Toast.LENGTH_LONG).show();
				finish();
			}else{
				Toast.makeText(OrderDetailsActivity.this, "取消失败", Toast.LENGTH_LONG).show();
			}
			
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] responseBody, Throwable error) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(OrderDetailsActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
