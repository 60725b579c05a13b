/*
 * Shows a picture-and-text detail page for either a goods item or a merchant, chosen by the
 * launching intent's action. onCreate sets the layout and calls initData, which reads the action
 * and id, shows a progress dialog and starts an async GET. It then calls initView, which binds the
 * views and sets titles to match the action. The chosen response handler fills the three header
 * TextViews and copies up to five picture names into mList, which MyAdapter renders as images
 * loaded from the server's upload folder. Both handlers share mList, the dialog, the list view and
 * the header views.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.domain.ImageText;
import com.example.yanangroupon.domain.MerchantGoodsPic;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.JsonParse;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

public class ImageTextActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_title,tv_header_title,tv_name,tv_good_info,tv_group_rules;
	private ListView lv;
	private MyAdapter adapter;
	private ArrayList<ImageText> mList;
	private ArrayList<GvDetails> mShopDetails;
	private ProgressDialog dialog;
	private String id;
	/**
	 * Intent action: only the exact value "goods" selects the goods branch, and any other value
	 * selects the merchant branch, both here and in initView.
	 */
	private String action;
	private String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_imagetext);
		// initData must run first because it sets action, which initView reads to pick titles; the
		// request's callbacks arrive later, after initView has bound the views they write to.
		initData();
		initView();
	}
	private void initData() {
		//初始化集合
		mList = new ArrayList<ImageText>();
		mShopDetails = new ArrayList<GvDetails>();
		//初始化请求接口进度条
		dialog = new ProgressDialog(this);
		//获得intent对象
		Intent intent = getIntent();
		action = intent.getAction();
		if(action.equals("goods")){
			id = intent.getStringExtra("id");
			phone = intent.getStringExtra("phone");
			//显示进度条
			dialog.show();
			//商家商品图文网络请求地址
			String path = BuildConfig.SERVER+"appMerchantGood_findMerchantGoodsPic.action";
			// For example, an id of "12" gives SERVER +
			// "appMerchantGood_findMerchantGoodsPic.action?id=12"; the id is appended without URL
			// encoding.
			String url = path + "?id=" + id;
			//初始化异步请求client
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(url, responseHandler);
		}else{
			id = intent.getStringExtra("id");
			//显示进度条
			dialog.show();
			String path = BuildConfig.SERVER+"appMerchant_findMerchantGoodsPic.action";
			String url = path + "?id=" + id;
			AsyncHttpClient client = new AsyncHttpClient();
			// The merchant request is answered by the Shop handler, which parses a different JSON
			// shape from the goods handler.
			client.get(url, Shop);
		}
	}
	/**
	 * 结果回调函数
	 */
	AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			//关闭进度条
			if(dialog.isShowing())dialog.dismiss();
			// The body is decoded with the platform default charset before it is parsed as JSON.
			String str = new String(responseBody);
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap = JsonParse.ImageTextParse(str);
			// A null parse result leaves the page empty; the dialog is already dismissed above, so
			// nothing stays on screen.
			if(hashMap == null) return;
			// Only mark 1 fills the page; any other value leaves the views at their layout
			// defaults.
			if((Integer)hashMap.get("mark")==1){
				//填充商品详情相应tv
				//得到商品具体信息list集合
				mShopDetails = (ArrayList<GvDetails>) hashMap.get("goodList");
				// Only the first entry of goodList is shown, so this relies on the list holding at
				// least one item.
				tv_good_info.setText("商品信息：" + mShopDetails.get(0).getGood_info());
				tv_group_rules.setText("团购规则：" + mShopDetails.get(0).getGroup_rules());
				tv_name.setText("商品名称：" + mShopDetails.get(0).getName());
				//得到商品图文信息
				ArrayList<ImageText> imageTexts = (ArrayList<ImageText>) hashMap.get("imageTexts");
				// The five picture fields of the first ImageText (pic through pic4) each become
				// their own entry with only pic set, so the adapter has to read just one field per
				// row.
				if(imageTexts != null && imageTexts.size() > 0){
					ImageText imageText = new ImageText();
					imageText.setPic(imageTexts.get(0).getPic());
					mList.add(imageText);
					imageText = new ImageText();
					imageText.setPic(imageTexts.get(0).getPic1());
					mList.add(imageText);
					imageText = new ImageText();
					imageText.setPic(imageTexts.get(0).getPic2());
					mList.add(imageText);
					imageText = new ImageText();
					imageText.setPic(imageTexts.get(0).getPic3());
					mList.add(imageText);
					imageText = new ImageText();
					imageText.setPic(imageTexts.get(0).getPic4());
					mList.add(imageText);
					// A fresh adapter is set and the list height is recomputed from its rows,
					// which are now filled.
					adapter = new MyAdapter();
					lv.setAdapter(adapter);
					GetListViewHeight.setListViewHeightBasedOnChildren(lv);
				}
			}
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			//关闭进度条
			if(dialog.isShowing())dialog.dismiss();
			Toast.makeText(ImageTextActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
	/**
	 * 初始化view控件
	 */
	private void initView() {
		//标题
		tv_title = (TextView) findViewById(R.id.tv_activity_imagetext_title);
		tv_name = (TextView) findViewById(R.id.tv_header_activity_imagetext_name);
		tv_good_info = (TextView) findViewById(R.id.tv_header_activity_imagetext_good_info);
		tv_group_rules = (TextView) findViewById(R.id.tv_header_activity_imagetext_group_rules);
		//head中标题
		tv_header_title = (TextView) findViewById(R.id.tv_header_activity_imagetext_title);
		//TextView获得焦点
		tv_header_title.requestFocus();
		tv_header_title.setFocusable(true);
		tv_header_title.setFocusableInTouchMode(true);
		//返回点击事件
		findViewById(R.id.layout_left).setOnClickListener(this);
		//展现商品图文listview
		lv = (ListView) findViewById(R.id.lv_activity_imagetext);
		//按照页面来源设置标题
		if(action.equals("goods")){
			tv_title.setText("商品图文详情");
			tv_header_title.setText("商品信息");
		}else{
			tv_title.setText("商家图文详情");
			tv_header_title.setText("商家信息");
			// The merchant list starts with an adapter over the still-empty mList; the Shop
			// handler replaces it once data arrives.
			adapter = new MyAdapter();
			lv.setAdapter(adapter);
			GetListViewHeight.setListViewHeightBasedOnChildren(lv);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回事件
		case R.id.layout_left:
			finish();
			break;
		default:
			break;
		
		}
	}
	/**
	 * listview展示图文数据类
	 */
	class MyAdapter extends BaseAdapter{
		private ImageLoader mImageLoader = ImageLoader.getInstance();
		@Override
		public int getCount() {
			// Returns 0 when mList is null, so the list shows no rows instead of failing.
			return null != mList ? mList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null != mList ? mList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//优化代码，省去多次创建对象的资源浪费
			if(convertView == null){
				convertView = LayoutInflater.from(ImageTextActivity.this).inflate(R.layout.list_item_activity_imagetext, null);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.iv_list_item_activity_imagetext);
			ImageText imageText = mList.get(position);
			String http_mainpath = BuildConfig.SERVER+"upload/";
			// For example, a pic of "a.jpg" loads SERVER + "upload/a.jpg".
			String urlStr = http_mainpath + imageText.getPic();
			mImageLoader.displayImage(urlStr, image, ImageUtils.getDisplayOptions());
			return convertView;
		}
		
	}
	/**
	 * Handles the merchant response. Unlike responseHandler, it dismisses the dialog only after
	 * filling the views.
	 */
	AsyncHttpResponseHandler Shop = new AsyncHttpResponseHandler() {
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			String str = new String(responseBody);
			// The shop object is read under the key "reflct", and the pictures under
			// "merchantGoodsPic".
			HashMap<String, Object> hashMap = JsonParse.ImageTextShopParse(str);
			HomeDiscoverItem shop = (HomeDiscoverItem) hashMap.get("reflct");
			MerchantGoodsPic merchantGoodsPic = (MerchantGoodsPic) hashMap.get("merchantGoodsPic");
			// The header text and the pictures are filled independently, so either can appear
			// without the other.
			if(shop != null){
				tv_name.setText("商家名称："+shop.getName());
				tv_good_info.setText("商家介绍："+shop.getContent());
				tv_group_rules.setText("商家地址："+shop.getAddress());
			}
			// The same five-field split as in the goods handler fills mList for the adapter.
			if(merchantGoodsPic != null){
				ImageText imageText = new ImageText();
				imageText.setPic(merchantGoodsPic.getPic());
				mList.add(imageText);
				imageText = new ImageText();
				imageText.setPic(merchantGoodsPic.getPic1());
				mList.add(imageText);
				imageText = new ImageText();
				imageText.setPic(merchantGoodsPic.getPic2());
				mList.add(imageText);
				imageText = new ImageText();
				imageText.setPic(merchantGoodsPic.getPic3());
				mList.add(imageText);
				imageText = new ImageText();
				imageText.setPic(merchantGoodsPic.getPic4());
				mList.add(imageText);
				adapter = new MyAdapter();
				lv.setAdapter(adapter);
				GetListViewHeight.setListViewHeightBasedOnChildren(lv);
			}
			if(dialog.isShowing())dialog.dismiss();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// On failure the dialog is closed and a long toast is shown; mList stays empty, so no
			// rows appear.
			if(dialog.isShowing())dialog.dismiss();
			Toast.makeText(ImageTextActivity.this, "链接异常", Toast.LENGTH_LONG).show();
		}
	};
}
