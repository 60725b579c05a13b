/*
 * Builds the home screen of a group-buying app: one GET request loads the home page data, and the
 * response fills seven promotional image slots, a list of nearby items and an ad carousel.
 * onCreateView runs initData and then initView. initData reads the saved location and user values
 * from the "login" preferences, shows a progress dialog, starts the request and prepares the two
 * pager fragments. initView wires the views and keeps the radio buttons and the ViewPager in step.
 * The shared response handler writes to views that initView assigns, so it relies on its callback
 * running after onCreateView has returned. It passes two of the parsed lists on to handlers held
 * by the application object, and the stored "name" flag decides whether a code dialog opens once
 * loading ends.
 */
package com.example.yanangroupon.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.yanangroupon.BuildConfig;
import com.example.yanangroupon.AllActivity;
import com.example.yanangroupon.GoodsActivity;
import com.example.yanangroupon.GvDetailsActivity;
import com.example.yanangroupon.R;
import com.example.yanangroupon.SearchActivity;
import com.example.yanangroupon.ShopDetailsActivity;
import com.example.yanangroupon.ShopListActivity;
import com.example.yanangroupon.adapter.HomeAdapter;
import com.example.yanangroupon.aplication.MyAplication;
import com.example.yanangroupon.domain.GvItem;
import com.example.yanangroupon.domain.HomeAds;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.utils.AutoPlayManager;
import com.example.yanangroupon.utils.GetListViewHeight;
import com.example.yanangroupon.utils.ImageIndicatorView;
import com.example.yanangroupon.utils.ImageUtils;
import com.example.yanangroupon.utils.JsonParse;
import com.example.yanangroupon.utils.PixelUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 首页
 */
public class FragHome extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	/**
	 * Backs getInstance. It lives in a static field, so every caller gets the same fragment object
	 * for the life of the process.
	 */
	private static FragHome mFragHome;
	private LinearLayout layout_tejia;
	private ImageView iv_meiri_one;
	private ImageView iv_meiri_two;
	private ImageView iv_tehui_three,iv_tehui_four;
	private ImageView iv_tejia_five,iv_tejia_six,iv_tejia_seven;
	private ListView listView;
	private RadioGroup radioGroup;
	private ViewPager viewPager;
	private FragmentAdapter adapter;
	private ImageView iv_location;
	private ArrayList<Fragment> mFragments;
	private Fragment mFg1;
	private Fragment mFg2;
	private HomeAdapter mAdapter;
	private ImageIndicatorView imageIndicatorView;
	private ArrayList<HomeDiscoverItem> mList;

	private ArrayList<GvItem> listOne;
	private ArrayList<GvItem> listTwo;
	private ArrayList<GvItem> listHomePic;
	private ArrayList<HomeAds> listAds;
	/**
	 * Read from preferences as strings and sent unchanged as request parameters. A missing key
	 * gives an empty string.
	 */
	private String longitude,latitude;
	private String address;
	private ProgressDialog dialog;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	private int width;
	/**
	 * The instance is created on the first call. Every later call returns that same object.
	 */
	public static FragHome getInstance(){
		if(mFragHome==null){
			mFragHome=new FragHome();
		}
		return mFragHome;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view=inflater.inflate(R.layout.frag_home, container, false);
		// initData must come first: it creates mFragments, the lists and width, and initView uses
		// all of them.
		initData();
		initView(view);
		return view;
	}
	/**
	 * Both come from preferences in initData. pic is the image path for the code dialog. name
	 * decides whether that dialog opens.
	 */
	private String name,pic;
	private void initData(){
		SharedPreferences pref=getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
		longitude=pref.getString("longitude", "");
		latitude=pref.getString("latitude", "");
		address=pref.getString("address", "");
		pic=pref.getString("pic","");
		// The default "2" is neither "0" nor "1", so when the key is missing the code dialog never
		// opens.
		name=pref.getString("name", "2");
		
		listOne=new ArrayList<GvItem>();
		listTwo=new ArrayList<GvItem>();
		listHomePic=new ArrayList<GvItem>();
		listAds=new ArrayList<HomeAds>();
		//loading
		dialog = new ProgressDialog(getActivity(), R.style.custom_dialog);	
		dialog.setMessage("正在加载信息中....");
		dialog.show();
		
		// The coordinates are appended as they stand. The reply comes back through
		// responseHandler, which may run well after initView has finished.
		String url=BuildConfig.SERVER+"appHomePage_getHomePageAll.action?longitude="+longitude+"&latitude="+latitude;
		AsyncHttpClient client=new AsyncHttpClient();
		client.get(url, responseHandler);
		
		mFragments=new ArrayList<Fragment>();
		mFg1=new FragHomeTopOne();
		mFg2=new FragHomeTopTwo();
		
		// The order here is the page order. Index 0 pairs with rb_frag_home_one and index 1 with
		// rb_frag_home_two in the listeners below.
		mFragments.add(mFg1);
		mFragments.add(mFg2);
		
		mList=new ArrayList<HomeDiscoverItem>();
		
		// The screen width in pixels, cached for the height of the special-offer row in initView.
		DisplayMetrics metric = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; 
	}
	
	private void initView(View view){
		view.findViewById(R.id.tv_frag_home_search).setOnClickListener(this);//顶部搜索栏
		
		iv_meiri_one=(ImageView) view.findViewById(R.id.iv_frag_home_meiri_one);//每日--1
		iv_meiri_two=(ImageView) view.findViewById(R.id.iv_frag_home_meiri_two);
		iv_tehui_three=(ImageView) view.findViewById(R.id.iv_frag_home_tehui_three);
		iv_tehui_four=(ImageView) view.findViewById(R.id.iv_frag_home_tehui_four);
		iv_tejia_five=(ImageView) view.findViewById(R.id.iv_frag_home_tejia_five);
		iv_tejia_six=(ImageView) view.findViewById(R.id.iv_frag_home_tejia_six);
		iv_tejia_seven=(ImageView) view.findViewById(R.id.iv_frag_home_tejia_seven);
		iv_meiri_one.setOnClickListener(this);
		iv_meiri_two.setOnClickListener(this);
		iv_tehui_four.setOnClickListener(this);
		iv_tehui_three.setOnClickListener(this);
		iv_tejia_five.setOnClickListener(this);
		iv_tejia_six.setOnClickListener(this);
		iv_tejia_seven.setOnClickListener(this);
		
		//定位
		iv_location=(ImageView) view.findViewById(R.id.iv_frag_home_location);
		//特价高度
		layout_tejia=(LinearLayout) view.findViewById(R.id.layout_frag_home_tejia);
		// The row height is a third of the screen width plus 50dp. For example, a width of 1080
		// with 50dp equal to 150px gives 360 + 150 = 510 pixels.
		int s=PixelUtil.dp2px(50, getActivity());
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, width/3+s);
		layout_tejia.setLayoutParams(layoutParams);
		
		iv_location.setOnClickListener(this);
		//广告
		imageIndicatorView =(ImageIndicatorView)view. findViewById(R.id.vp); // 图片广播指示器
	    imageIndicatorView.setOnItemClickListener(new ImageIndicatorView.OnItemClickListener() {
			
			@Override
			public void OnItemClick(View view, int position) {
				// position indexes listAds. Until a response arrives, that is the empty list from
				// initData.
				String id=listAds.get(position).getObjectId();
				int type=listAds.get(position).getType();
				Intent intent=new Intent();
				// Type 1 opens the shop screen. Any other type opens the goods screen. Both pass
				// the ad's object id as "id".
				if(type==1){
					intent.setClass(getActivity(), ShopDetailsActivity.class);
					intent.putExtra("id", id);
				}else{
					intent.setClass(getActivity(), GoodsActivity.class);
					intent.putExtra("id", id);
				}
				startActivity(intent);
			}
		});
	   
	    view.findViewById(R.id.btn_frag_home).setOnClickListener(this);
	    
		listView=(ListView) view.findViewById(R.id.lv_frag_home);
		listView.setOnItemClickListener(this);
		
		adapter=new FragmentAdapter(getFragmentManager(), mFragments);
		
		radioGroup=(RadioGroup) view.findViewById(R.id.rg_frag_home);
		viewPager=(ViewPager) view.findViewById(R.id.vp_activity_maintab);
		
		// Cycles the ad carousel with a 5 setting and 3000 ms for both interval values, then
		// starts the loop.
		AutoPlayManager autoBrocastManager =new  AutoPlayManager(imageIndicatorView);
		autoBrocastManager.setBroadcastEnable(true);
		autoBrocastManager.setBroadCastTimes(5);// 滚动次数
		autoBrocastManager.setBroadcastTimeIntevel(3 * 1000, 3 * 1000);// 设置滚动时间间隔
		autoBrocastManager.loop();
		//初始化默认选项
		radioGroup.check(R.id.rb_frag_home_one);
		viewPager.setAdapter(adapter);
		// Paging checks the matching radio button, and that button's listener selects the same
		// page again. The cycle stops there, because checking an already-checked button and
		// selecting the current page both do nothing.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:
					radioGroup.check(R.id.rb_frag_home_one);
					break;

				case 1:
					radioGroup.check(R.id.rb_frag_home_two);
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// The reverse direction: tapping a radio button moves the pager. Only the two known ids
		// are handled.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_frag_home_one:
					viewPager.setCurrentItem(0);
					break;

				case R.id.rb_frag_home_two:
					viewPager.setCurrentItem(1);
					break;
				}
			}
		});
	}

	@SuppressLint("WorldReadableFiles") @Override
	public void onClick(View view) {
		// One Intent is built per click and filled in by the matching case. An id with no case
		// starts nothing.
		Intent intent=new Intent();
		switch (view.getId()) {
		case R.id.tv_frag_home_search://顶部搜索
			intent.setClass(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_frag_home_location://定位
			Toast.makeText(getActivity(), "当前位置"+address, Toast.LENGTH_LONG).show();
			break;
		case R.id.iv_frag_home_meiri_one://每日1
			intent.setClass(getActivity(), GvDetailsActivity.class);
			// The action string tells GvDetailsActivity which data set to load. "meiri" and
			// "tehui" each cover two image slots.
			intent.setAction("meiri");//用来区分三个接口
			startActivity(intent);
			break;
		case R.id.iv_frag_home_meiri_two:
			intent.setClass(getActivity(), GvDetailsActivity.class);
			intent.setAction("meiri");
			startActivity(intent);
			break;
		case R.id.iv_frag_home_tehui_three:
			intent.setClass(getActivity(), GvDetailsActivity.class);
			intent.setAction("tehui");
			startActivity(intent);
			break;
		case R.id.iv_frag_home_tehui_four:
			intent.setClass(getActivity(), GvDetailsActivity.class);
			intent.setAction("tehui");
			startActivity(intent);
			break;
		// All three tejia slots open the same shop list with the same action, so which slot was
		// tapped is not passed on.
		case R.id.iv_frag_home_tejia_five://特价第5
			intent.setClass(getActivity(), ShopListActivity.class);
			intent.setAction("tejia");
			startActivity(intent);
			break;
		case R.id.iv_frag_home_tejia_six:
			intent.setClass(getActivity(), ShopListActivity.class);
			intent.setAction("tejia");
			startActivity(intent);
			break;
		case R.id.iv_frag_home_tejia_seven:
			intent.setClass(getActivity(), ShopListActivity.class);
			intent.setAction("tejia");
			startActivity(intent);
			break;
		// The "view all" button opens AllActivity with the action "all".
		case R.id.btn_frag_home://查看全部
			intent.setClass(getActivity(), AllActivity.class);
			intent.setAction("all");
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * Serves a fixed list of page fragments to the ViewPager. initView builds it with
	 * getFragmentManager(), the fragment manager of the host activity, not the child fragment
	 * manager.
	 */
	class FragmentAdapter extends FragmentPagerAdapter{

		private ArrayList<Fragment> mFragments;
		public FragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			mFragments=fragments;
		}

		@Override
		public Fragment getItem(int position) {
			// A null list yields a null item and, from getCount, zero pages.
			return mFragments!=null ? mFragments.get(position) : null;
		}

		@Override
		public int getCount() {
			return  mFragments != null ? mFragments.size() : 0;
		}
	
	}
	
	//listView条目点击
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent=new Intent();
		intent.setClass(getActivity(), ShopDetailsActivity.class);
		// position indexes mList, which the success callback replaces with the server's list. The
		// empty list set in initData shows no rows, so no clicks can arrive before the data does.
		String id=mList.get(position).getId();
		intent.putExtra("id", id);
		startActivity(intent);
	}
	
	/*************************
	 * 解析首页数据
	 ****************************/
	AsyncHttpResponseHandler responseHandler=new AsyncHttpResponseHandler() {
		
		// Returns at once if the fragment is no longer attached, because the code below needs the
		// activity and its views.
		@Override
		public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
			if (getActivity() == null) return;
			// Decodes the body with the platform's default charset before it is parsed.
			String json=new String(arg2);
			HashMap<String, Object> map=new HashMap<String, Object>();
			map=JsonParse.HomeParse(json);
			if(map!=null){
				// Only mark 1 fills the screen. Any other mark, or a null map, skips straight to
				// closing the progress dialog.
				int mark=(Integer) map.get("mark");
				if(mark==1){
					//每日一块
					Message message=new Message();
					// The list is sent with what = 1 to the handler the application object keeps
					// for the first top page. No view in this class shows it.
					listOne=(ArrayList<GvItem>) map.get("listTypeOne");
					message.what=1;
					message.obj=listOne;
					MyAplication.getInstance().getHandlerHomeOne().sendMessage(message);
					
					//特惠
					Message m=new Message();
					listTwo=(ArrayList<GvItem>) map.get("listTypeTwo");
					m.what=2;
					m.obj=listTwo;
					// The second list goes the same way, with what = 2, to the second handler.
					MyAplication.getInstance().getHandlerHomeTwo().sendMessage(m);
					//图片
					listHomePic=(ArrayList<GvItem>) map.get("listHomePic");
					// Each image URL is the server's upload directory plus the item's pic value.
					String baseUrl=BuildConfig.SERVER+"upload/";
					// Image i goes to slot i, in this order: meiri one and two, tehui three and
					// four, tejia five, six and seven. With 4 items, only the first four slots get
					// new images, and the tejia slots keep whatever they showed before.
					if(listHomePic!=null&&listHomePic.size()>0){
						int size=listHomePic.size();
						if(size==1){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
						}else if(size==2){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
						}else if(size==3){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(2).getPic(), iv_tehui_three, ImageUtils.getDisplayOptions());
						}else if(size==4){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(2).getPic(), iv_tehui_three, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(3).getPic(), iv_tehui_four, ImageUtils.getDisplayOptions());
						}else if(size==5){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(2).getPic(), iv_tehui_three, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(3).getPic(), iv_tehui_four, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(4).getPic(), iv_tejia_five, ImageUtils.getDisplayOptions());
						}else if(size==6){
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(2).getPic(), iv_tehui_three, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(3).getPic(), iv_tehui_four, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(4).getPic(), iv_tejia_five, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(5).getPic(), iv_tejia_six, ImageUtils.getDisplayOptions());
						}else{
							// Seven or more items reach this branch. Only the first seven are
							// shown and any extra items are ignored.
							imageLoader.displayImage(baseUrl+listHomePic.get(0).getPic(), iv_meiri_one, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(1).getPic(), iv_meiri_two, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(2).getPic(), iv_tehui_three, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(3).getPic(), iv_tehui_four, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(4).getPic(), iv_tejia_five, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(5).getPic(), iv_tejia_six, ImageUtils.getDisplayOptions());
							imageLoader.displayImage(baseUrl+listHomePic.get(6).getPic(), iv_tejia_seven, ImageUtils.getDisplayOptions());
						}
					}
					//home
					mList=(ArrayList<HomeDiscoverItem>) map.get("listHome");
					// The list view gets a new adapter on every successful load, and mList now
					// also backs onItemClick.
					mAdapter=new HomeAdapter(getActivity(), mList);
					listView.setAdapter(mAdapter);
					GetListViewHeight.setListViewHeightBasedOnChildren(listView);
					
					//ads广告
					listAds=(ArrayList<HomeAds>) map.get("listAds");
					// listAds is the same list the carousel click listener indexes, so carousel
					// positions line up with these ads.
					imageIndicatorView.setupLayoutDrawable(listAds);
					imageIndicatorView.show();
				}
			}
			//隐藏进度条
			if(dialog.isShowing()){
				// This runs after any response, including a null map or a mark other than 1.
				dialog.dismiss();
			}
			//弹出优惠码对话框
			if(!name.equals("0") && name.equals("1")){
				// Opens only when the stored name is "1". It is checked after the progress dialog
				// closes, and whether the data loaded makes no difference.
				showDialog(pic);
			}
		}
		
		@Override
		public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
			// On failure the lists keep their earlier contents. The user sees only a toast.
			if (getActivity() == null) return;
			//隐藏进度条
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			Toast.makeText(getActivity(), "链接异常", Toast.LENGTH_LONG).show();
		}
	};

	
	/*******************
	 * 分离时通过反射重置子Fragment管理器
	 */
	@Override
	public void onDetach() {
		// Clears Fragment's private mChildFragmentManager field by reflection after detaching.
		// With the field null, the next call to getChildFragmentManager creates a new manager.
		super.onDetach();
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (Exception e) {
			// Any reflection error, such as the field not existing, is printed and otherwise
			// ignored.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows a code image in a custom dialog. images is the pic value from preferences, joined to
	 * the upload directory.
	 */
	private void showDialog(String images){
		View view=LayoutInflater.from(getActivity()).inflate(R.layout.dialog_activity_privilege_code, null);
		// This local Dialog shadows the ProgressDialog field, so dialog means this code dialog
		// throughout the method, including the click listener below.
		Dialog dialog=new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
		// The back key does not close the dialog, but a touch outside it does. Allowing that further
		// down makes the dialog cancelable again, so a key listener there keeps the back key.
		dialog.setCancelable(false);//按返回键时不退出
		dialog.getWindow().setContentView(view);
		
		WindowManager m = getActivity().getWindowManager();  
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高  
        android.view.WindowManager.LayoutParams p =   
                dialog.getWindow().getAttributes();  //获取对话框当前的参数值  
        // The casts truncate. For example, a 1080x1920 screen gives 972 and 960.
        p.width = (int) (d.getWidth() * 0.9);    //宽度为屏幕宽度的0.9  
        p.height = (int) (d.getHeight() * 0.5); //高度为屏幕高度的0.5  
             
        dialog.setCanceledOnTouchOutside(true); //点击外界可以取消对话框
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //按返回键时不退出
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                // Returning true consumes the back key. Every other key returns false and is
                // handled as usual.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
		
		// The dialog is shown before its image is requested, so the image loads into a view that
		// is already visible.
		dialog.show();
		
		ImageView iv_code=(ImageView) view.findViewById(R.id.iv_dialog_activity_privilege_code);
		String uri=BuildConfig.SERVER+"upload/"+images;
		imageLoader.displayImage(uri, iv_code, ImageUtils.getDisplayOptions());
		
		iv_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the image opens this web address with an ACTION_VIEW intent.
				Uri uri= Uri.parse("http://www.shop.example");
				Intent intent= new Intent(Intent.ACTION_VIEW, uri);
				getActivity().startActivity(intent);
				// The dialog closes after the browser intent has been sent.
				dialog.dismiss();
			}
		});
		
		
	}
	
}
