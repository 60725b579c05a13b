/*
 * Searches goods or merchants and lists the hits. The category label is chosen through a popup
 * built by showPop. A search starts from the search label click or from any keyboard editor
 * action, and both paths run the same steps: hide the guide tv_up, show the list, map the label
 * "商户" to Merchant and anything else to MerchantGood, then GET with likeName. The Search handler
 * parses the reply with searchType. It shows shops through HomeAdapter or goods through
 * GvDetailsAdapter. onItemClick checks which adapter is set and opens ShopDetailsActivity or
 * GoodsActivity with the item's id.
 */
package com.example.yanangroupon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.adapter.GvDetailsAdapter;
import com.example.yanangroupon.adapter.HomeAdapter;
import com.example.yanangroupon.adapter.PopCategoryAdapter;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 搜索界面
 **/
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

	/** 输入框 **/
	private EditText editText;
	/**
	 * Rebuilt on every showPop call; the item listener dismisses the latest instance.
	 */
	private PopupWindow mPopupWindow;
	/** 类型:店铺、商品标签 **/
	private TextView tv_category, tv_up;
	/**
	 * Order matches popup positions: picking row 1 sets the label to "商户", which onClick maps to
	 * Merchant.
	 */
	private String[] category = { "商品", "商户" };
	private ListView listView;
	private ArrayList<HomeDiscoverItem> shops;
	private ArrayList<GvDetails> goods;
	private ProgressDialog dialog;
	/**
	 * Written when a search starts and read again when its reply arrives, so onSuccess follows the
	 * most recently started search type.
	 */
	private String searchType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search);
		initData();
		initView();
	}

	/** 初始化数据 **/
	private void initData() {
		shops = new ArrayList<HomeDiscoverItem>();
		goods = new ArrayList<GvDetails>();
		dialog = new ProgressDialog(this);
	}

	/** 初始化界面 **/
	private void initView() {
		findViewById(R.id.tv_activity_search_search).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_activity_search);
		// Hidden until the first search so the guide text tv_up shows instead.
		listView.setVisibility(View.GONE);
		listView.setOnItemClickListener(this);
		tv_up = (TextView) findViewById(R.id.tv_activity_search_up);
		// 输入框
		editText = (EditText) findViewById(R.id.et_activity_search);
		editText.setOnEditorActionListener(this);
		tv_category = (TextView) findViewById(R.id.tv_activity_search_category);
		tv_category.setOnClickListener(this);
		findViewById(R.id.layout_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.layout_left:
			finish();
			break;
		// 商品、商户 下拉
		case R.id.tv_activity_search_category:
			showPop();
			break;
		// 搜索
		case R.id.tv_activity_search_search:
			// The guide is swapped for the list before input is checked, so even an empty search
			// hides it.
			tv_up.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);// 隐藏搜索引导
			String likeName = editText.getText().toString().trim();
			// Only the exact label "商户" selects merchants; the initial label and "商品" both give
			// MerchantGood.
			if (tv_category.getText().toString().trim().equals("商户")) {
				searchType = "Merchant";
			} else {
				searchType = "MerchantGood";
			}
			if (likeName == null || "".equals(likeName)) {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			} else {
				String url = BuildConfig.SERVER+"appHomePage_searchMerchantOrMerchantGood.action?searchType="
						+ searchType;
				AsyncHttpClient httpClient = new AsyncHttpClient();
				// Shown before the request starts; onSuccess and onFailure both dismiss it.
				dialog.show();
				// The search text goes through RequestParams, so the client encodes it into the
				// query string.
				httpClient.get(url, new RequestParams("likeName", likeName), Search);
			}
			break;

		default:
			break;
		}

	}

	/**搜索**/
	AsyncHttpResponseHandler Search = new AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			String jsonStr = new String(arg2);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			// searchType tells the parser which list to build; the reply is read as shops or goods
			// accordingly.
			hashMap = JsonParse.SearchParse(jsonStr, searchType);
			if (hashMap != null) {
				int mark = (Integer) hashMap.get("mark");
				if (mark == 1) {
					// Both lists are replaced from the map, but only the one matching searchType
					// is checked and shown.
					shops = (ArrayList<HomeDiscoverItem>) hashMap
							.get("shops");
					goods = (ArrayList<GvDetails>) hashMap
							.get("goods");
					if (searchType.equals("Merchant")) {
						if (shops != null) {
							HomeAdapter adapter = new HomeAdapter(
									SearchActivity.this, shops);
							listView.setAdapter(adapter);
						} else {
							Toast.makeText(SearchActivity.this,
									"shops数组位null", Toast.LENGTH_LONG).show();
						}
					} else {
						if (goods != null) {
							GvDetailsAdapter adapter = new GvDetailsAdapter(
									SearchActivity.this, goods);
							listView.setAdapter(adapter);
						} else {
							Toast.makeText(SearchActivity.this,
									"goods数组位null", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					// The list keeps its previous adapter, so earlier results stay visible beside
					// this toast.
					Toast.makeText(SearchActivity.this, "无数据", Toast.LENGTH_LONG).show();
				}

			}
			// Runs after every branch, including a null parse result, so the dialog always closes
			// on success.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2,
				Throwable arg3) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			Toast.makeText(SearchActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	/** 下拉 **/
	private void showPop() {
		// Inflated without a parent because the PopupWindow supplies its own container.
		View v = LayoutInflater.from(this).inflate(R.layout.pop_category, null);
		ListView popListView = (ListView) v
				.findViewById(R.id.lv_pop_category);
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row position indexes category directly, so the popup rows must keep the same
				// order as the array.
				mPopupWindow.dismiss();
				tv_category.setText(category[arg2]);
			}
		});
		PopCategoryAdapter adapter = new PopCategoryAdapter(category, this);
		popListView.setAdapter(adapter);
		mPopupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// An outside-touchable popup with a background drawable is closed by a touch outside it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Drops below tv_category, shifted 20 pixels to the right.
		mPopupWindow.showAsDropDown(tv_category, 20, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		// Whichever adapter the last search set decides the target screen and how the clicked item
		// is cast.
		if (arg0.getAdapter() instanceof HomeAdapter) {
			intent.setClass(this, ShopDetailsActivity.class);
			intent.putExtra("id", ((HomeDiscoverItem) arg0.getItemAtPosition(arg2)).getId());
		} else {
			intent.setClass(this, GoodsActivity.class);
			intent.putExtra("id", ((GvDetails) arg0.getItemAtPosition(arg2)).getId());
		}
		startActivity(intent);
	}

	// android系统键盘搜索
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Runs for any actionId or key event from the input, not only the keyboard's search key,
		// and repeats the click path's search steps.
		tv_up.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);// 隐藏搜索引导
		String likeName = editText.getText().toString().trim();
		if (tv_category.getText().toString().trim().equals("商户")) {
			searchType = "Merchant";
		} else {
			searchType = "MerchantGood";
		}
		if (likeName == null || "".equals(likeName)) {
			Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
		} else {
			String url = BuildConfig.SERVER+"appHomePage_searchMerchantOrMerchantGood.action?searchType="
					+ searchType;
			AsyncHttpClient httpClient = new AsyncHttpClient();
			dialog.show();
			httpClient.get(url, new RequestParams("likeName", likeName), Search);
		}
		// Returning false leaves the action unconsumed, so the system's default editor handling
		// still runs.
		return false;
	}
}
