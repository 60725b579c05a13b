/*
 * Lists the member's point history and current point total. initData shows a progress dialog and
 * requests the records for the stored login id. On success the parsed map supplies the total,
 * taken from the first Vip, and a list of MyIntegral records that replaces mList before a new
 * MyAdapter is bound. MyAdapter reads mList directly, so it always reflects the field's current
 * list. The back arrow only finishes the screen.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.domain.MyIntegral;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.utils.DateChange;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.SharePreferences;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class MyIntegralActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private TextView tv_score;
	private ProgressDialog dialog;
	private ArrayList<MyIntegral> mList;
	private MyAdapter adapter;

	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			String json = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.MyIntegralParse(json);
			if (hashMap != null) {
				// The screen is filled only when the parsed map is non-null and its mark is 1;
				// otherwise the dialog is closed and the list stays empty.
				if ((Integer) hashMap.get("mark") == 1) {
					ArrayList<Vip> list = new ArrayList<Vip>();
					list = (ArrayList<Vip>) hashMap.get("vip");
					// Assumes the vip list has at least one element, and only the first entry
					// supplies the total.
					tv_score.setText("当前积分：" + list.get(0).getMintegral());
					// The parsed list replaces the one created in initData instead of being
					// appended to it.
					mList = (ArrayList<MyIntegral>) hashMap.get("integral");
					adapter = new MyAdapter();
					lv.setAdapter(adapter);
				}
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(MyIntegralActivity.this, "连接异常", Toast.LENGTH_LONG).show();
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myintegral);
		initData();
		initView();
	};

	private void initData() {
		dialog = new ProgressDialog(this);
		mList = new ArrayList<MyIntegral>();
		// Shown before the request so that the handler can dismiss it whether the call succeeds or
		// fails.
		dialog.show();
		String userid = SharePreferences.getLoginPreferences(this);
		String url = BuildConfig.SERVER+"appVipPointInfo_findVipPointInfoByVipId.action?vipId=" + userid;
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(url, responseHandler);
	}

	private void initView() {
		tv_score = (TextView) findViewById(R.id.tv_activity_myintegral_score);
		findViewById(R.id.layout_left).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv_activity_myintegral);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	// 我的积分的适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list counts as empty, so the list shows no rows.
			return (mList != null) ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (mList != null) ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when the ListView has none to recycle, but the three
			// text views are still looked up on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyIntegralActivity.this).inflate(R.layout.list_item_activity_myintegral, null);
			}
			TextView time = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myintegral_time);
			TextView type = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myintegral_type);
			TextView num = (TextView) convertView.findViewById(R.id.tv_list_item_activity_myintegral_num);
			MyIntegral integral = mList.get(position);
			time.setText(DateChange.ChangeTime(integral.getTime()));
			type.setText(mList.get(position).getTypeName());
			num.setText(integral.getScore());
			return convertView;
		}

	}
}
