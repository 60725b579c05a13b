/*
 * Converts JSON reply strings from the server into HashMaps of domain objects, with one static
 * method per reply shape. Most methods parse the text with org.json, read an integer "mark" first
 * and store it under "mark", and only walk the "pageData" payload when mark equals 1. Each payload
 * record becomes a domain object filled through its setters and collected in an ArrayList, and
 * several methods wrap a single record in a one-element list. Each method catches JSONException
 * itself, prints the stack trace and returns the map built so far. Callers therefore get every key
 * put before the failing read and must check for missing keys. The methods share no state and can
 * be called in any order.
 */
package com.example.yanangroupon.utils;

import com.alibaba.fastjson.JSON;
import com.example.yanangroupon.domain.Address;
import com.example.yanangroupon.domain.Coupon;
import com.example.yanangroupon.domain.Evaluate;
import com.example.yanangroupon.domain.GvDetails;
import com.example.yanangroupon.domain.GvItem;
import com.example.yanangroupon.domain.HomeAds;
import com.example.yanangroupon.domain.HomeDiscoverItem;
import com.example.yanangroupon.domain.ImageText;
import com.example.yanangroupon.domain.IntegralMall;
import com.example.yanangroupon.domain.ItemCoupon;
import com.example.yanangroupon.domain.MerchantGoodsPic;
import com.example.yanangroupon.domain.MyIntegral;
import com.example.yanangroupon.domain.MyWallet;
import com.example.yanangroupon.domain.Order;
import com.example.yanangroupon.domain.OrderInfo;
import com.example.yanangroupon.domain.Reflct;
import com.example.yanangroupon.domain.Type;
import com.example.yanangroupon.domain.Vip;
import com.example.yanangroupon.domain.VipVouchersInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses server JSON responses into maps of domain objects.
 */
public class JsonParse {

	/**
	 * Stores "mark" without testing it, then the "result" string from pageData. Only when result
	 * equals "success" does it open the nested "vip" object and store its address, name and id,
	 * with the id under the key "userid". Each put follows its own read. A reply without pageData
	 * leaves only "mark" in the map, and a "success" reply lacking vip.id keeps result, address
	 * and name but no userid.
	 */
	public static HashMap<String, Object> RegisterParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			hashMap.put("mark",jo.getInt("mark"));
			JSONObject jb=jo.getJSONObject("pageData");
			String result = jb.getString("result");
			hashMap.put("result",result);
			if(result.equals("success")){
				JSONObject jsonObject = jb.getJSONObject("vip");
				String address = jsonObject.getString("address");
				hashMap.put("address",address);
				String name = jsonObject.getString("name");
				hashMap.put("name",name);
				String id = jsonObject.getString("id");
				hashMap.put("userid",id);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Unlike most parsers here, it does not test mark before reading pageData. It reads address,
	 * name and id straight from pageData rather than from a nested "vip" object, and stores the id
	 * as "userid" to match RegisterParse. A reply without those fields still yields "mark", plus
	 * whichever fields were read before the first missing one.
	 */
	public static HashMap<String, Object> LoginParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			JSONObject jb=jo.getJSONObject("pageData");
				String address = jb.getString("address");
				hashMap.put("address",address);
				String name = jb.getString("name");
				hashMap.put("name",name);
				String id = jb.getString("id");
				hashMap.put("userid",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * When mark is 1, builds three entries from pageData in order: one Vip under "vip", the
	 * "pointList" goods under "pointList" and the "adList" banners under "adList". The sections
	 * are parsed one after another, so a key missing from a pointList item leaves "vip" in the map
	 * but neither list key.
	 */
	public static HashMap<String, Object> IntegralMallParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONObject jb=jo.getJSONObject("pageData");
				JSONObject jsonObject = jb.getJSONObject("vip");
				ArrayList<Vip> arrayList=new ArrayList<Vip>();
				// Every Vip field, including age and the balance and flow values, is read with
				// getString and kept as a string. One absent key aborts the rest of the method.
				Vip vip=new Vip();
				vip.setId(jsonObject.getString("id"));
				vip.setName(jsonObject.getString("name"));
				vip.setAddress(jsonObject.getString("address"));
				vip.setTime(jsonObject.getString("time"));
				vip.setPassword(jsonObject.getString("password"));
				vip.setPhone(jsonObject.getString("phone"));
				vip.setApp_name(jsonObject.getString("app_name"));
			    vip.setAge(jsonObject.getString("age"));
				vip.setSex(jsonObject.getString("sex"));
			    vip.setMintegral(jsonObject.getString("mintegral"));
			    vip.setAccount_balance(jsonObject.getString("account_balance"));
			    vip.setCash_flow(jsonObject.getString("cash_flow"));
			    vip.setWater_flow(jsonObject.getString("water_flow"));
			    vip.setOrder_id(jsonObject.getString("order_id"));
				arrayList.add(vip);
				// The single Vip is wrapped in a list so callers read it the same way as the
				// list-valued keys.
				hashMap.put("vip", arrayList);
				
				ArrayList<IntegralMall> arrayList2=new ArrayList<IntegralMall>();
				JSONArray jsonArray=jb.getJSONArray("pointList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo2=jsonArray.getJSONObject(i);
					IntegralMall integralMall=new IntegralMall();
					integralMall.setName(jo2.getString("name"));
					integralMall.setId(jo2.getString("id"));
					integralMall.setSales_num(jo2.getString("sales_num"));
					integralMall.setNum(jo2.getString("num"));
					integralMall.setGood_info(jo2.getString("good_info"));
					integralMall.setPc_pic(jo2.getString("pc_pic"));
					integralMall.setApp_pic(jo2.getString("app_pic"));
					integralMall.setExchange_info(jo2.getString("exchange_info"));
					integralMall.setRequired_point(jo2.getString("required_point"));
					// is_physical is the only goods field read as an int; IntegralListParse uses
					// the same flag to split goods into two lists.
					integralMall.setIs_physical(jo2.getInt("is_physical"));
					arrayList2.add(integralMall);
				}
				hashMap.put("pointList", arrayList2);
				JSONArray jsonArray2 = jb.getJSONArray("adList");
				ArrayList<HomeAds> arrayList3=new ArrayList<HomeAds>();
				for (int i = 0; i < jsonArray2.length(); i++) {
					JSONObject jsadList = jsonArray2.getJSONObject(i);
					HomeAds homeAds=new HomeAds();
					homeAds.setName(jsadList.getString("name"));
					homeAds.setId(jsadList.getString("id"));
					// sort is read as an int while the other banner fields stay strings.
					homeAds.setSort(jsadList.getInt("sort"));
					homeAds.setPic(jsadList.getString("pic"));
					arrayList3.add(homeAds);
				}
				hashMap.put("adList", arrayList3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Reads the same Vip block as IntegralMallParse, then turns the "list" array into MyIntegral
	 * records. These are stored under "integral", not "list", so callers must use that key.
	 */
	public static HashMap<String, Object> MyIntegralParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONObject jb=jo.getJSONObject("pageData");
				JSONObject jsonObject = jb.getJSONObject("vip");
				ArrayList<Vip> arrayList=new ArrayList<Vip>();
				Vip vip=new Vip();
				vip.setId(jsonObject.getString("id"));
				vip.setName(jsonObject.getString("name"));
				vip.setAddress(jsonObject.getString("address"));
				vip.setTime(jsonObject.getString("time"));
				vip.setPassword(jsonObject.getString("password"));
				vip.setPhone(jsonObject.getString("phone"));
				vip.setApp_name(jsonObject.getString("app_name"));
			    vip.setAge(jsonObject.getString("age"));
				vip.setSex(jsonObject.getString("sex"));
			    vip.setMintegral(jsonObject.getString("mintegral"));
			    vip.setAccount_balance(jsonObject.getString("account_balance"));
			    vip.setCash_flow(jsonObject.getString("cash_flow"));
			    vip.setWater_flow(jsonObject.getString("water_flow"));
			    vip.setOrder_id(jsonObject.getString("order_id"));
				arrayList.add(vip);
				hashMap.put("vip", arrayList);
	
				JSONArray jsonArray = jb.getJSONArray("list");
				ArrayList<MyIntegral> arrayList2=new ArrayList<MyIntegral>();
				for (int i = 0; i < jsonArray.length(); i++) {
					MyIntegral myIntegral=new MyIntegral();
					JSONObject ob = jsonArray.getJSONObject(i);
					myIntegral.setId(ob.getString("id"));
					myIntegral.setTypeName(ob.getString("typeName"));
					myIntegral.setTime(ob.getString("time"));
					myIntegral.setSerialNumber(ob.getString("serialNumber"));
					// isAdd is read with getInt; the other fields of the record stay strings.
					myIntegral.setIsAdd(ob.getInt("isAdd"));
					myIntegral.setVipId(ob.getString("vipId"));
					myIntegral.setScore(ob.getString("score"));
					arrayList2.add(myIntegral);
				}
				hashMap.put("integral", arrayList2);
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Here pageData is one goods object rather than an array. It is parsed into a single
	 * IntegralMall, wrapped in a one-element list under "list". Unlike the pointList items in
	 * IntegralMallParse, it also reads app_banner and merchant_id.
	 */
	public static HashMap<String, Object> IntegralMallDiscountParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONObject jo2=jo.getJSONObject("pageData");
				ArrayList<IntegralMall> arrayList=new ArrayList<IntegralMall>();
				IntegralMall integralMall=new IntegralMall();
				integralMall.setId(jo2.getString("id"));
				integralMall.setName(jo2.getString("name"));
				integralMall.setApp_banner(jo2.getString("app_banner"));
				integralMall.setSales_num(jo2.getString("sales_num"));
				integralMall.setNum(jo2.getString("num"));
				integralMall.setGood_info(jo2.getString("good_info"));
				integralMall.setPc_pic(jo2.getString("pc_pic"));
				integralMall.setApp_pic(jo2.getString("app_pic"));
				integralMall.setMerchant_id(jo2.getString("merchant_id"));
				integralMall.setExchange_info(jo2.getString("exchange_info"));
				integralMall.setRequired_point(jo2.getString("required_point"));
				integralMall.setIs_physical(jo2.getInt("is_physical"));
				arrayList.add(integralMall);
				hashMap.put("list", arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of addresses, each turned into one Address in request order. An empty
	 * array gives an empty "list" rather than a missing key.
	 */
	public static HashMap<String, Object> AddressParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<Address> arrayList=new ArrayList<Address>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jb=jsonArray.getJSONObject(i);
					Address address=new Address();
					address.setId(jb.getString("id"));
					address.setAddressDetaile(jb.getString("addressDetaile"));
					address.setName(jb.getString("name"));
					// isDefault is read as an int; every other address field stays a string.
					address.setIsDefault(jb.getInt("isDefault"));
					address.setPhone(jb.getString("phone"));
					address.setPostcode(jb.getString("postcode"));
					address.setProvinceCity(jb.getString("provinceCity"));
					address.setVipId(jb.getString("vipId"));
					arrayList.add(address);
				}
				hashMap.put("list", arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Returns only the mark value. It starts at 0 and stays 0 when parsing fails, so a malformed
	 * body and a reply carrying mark 0 both give 0. For example "{}" makes getInt throw, prints
	 * the trace and returns 0, while {"mark":1} returns 1.
	 */
	public static int MarkParse(String json){
		int mark=0;
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			mark = jo.getInt("mark");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mark;
	}

	/**
	 * Reads the Vip fields directly from pageData, not from a nested "vip" object as
	 * IntegralMallParse does. It also reads vipPic, which the other Vip parsers skip. The one Vip
	 * is stored in a one-element list under "list".
	 */
	public static HashMap<String, Object> MineParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONObject jb=jo.getJSONObject("pageData");
				ArrayList<Vip> arrayList=new ArrayList<Vip>();
				Vip vip=new Vip();
				
				vip.setAccount_balance(jb.getString("account_balance"));
				vip.setAddress(jb.getString("address"));
				vip.setAge(jb.getString("age"));
				vip.setApp_name(jb.getString("app_name"));
				vip.setCash_flow(jb.getString("cash_flow"));
				vip.setId(jb.getString("id"));
				vip.setVipPic(jb.getString("vipPic"));
				vip.setMintegral(jb.getString("mintegral"));
				vip.setName(jb.getString("name"));
				vip.setOrder_id(jb.getString("order_id"));
				vip.setPassword(jb.getString("password"));
				vip.setPhone(jb.getString("phone"));
				vip.setSex(jb.getString("sex"));
				vip.setTime(jb.getString("time"));
				vip.setWater_flow(jb.getString("water_flow"));
				arrayList.add(vip);
				hashMap.put("list", arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of groups, each with a name, a distinct value and a nested "vouchers"
	 * array. Builds a two-level structure: each Coupon holds its own ItemCoupon list through
	 * setList, and the list of Coupons goes under "list". For example, two groups with 3 and 0
	 * vouchers give two Coupons whose lists have sizes 3 and 0.
	 */
	public static HashMap<String, Object> CouponParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<Coupon> end=new ArrayList<Coupon>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					Coupon coupon=new Coupon();
					coupon.setName(object.getString("name"));
					coupon.setDistinct(object.getString("distinct"));
					JSONArray jsonArray2 = object.getJSONArray("vouchers");
					// A fresh list is made for each group so that no two Coupons share item lists.
					ArrayList<ItemCoupon> arrayList2=new ArrayList<ItemCoupon>();
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonObject = jsonArray2.getJSONObject(j);
						ItemCoupon itemCoupon=new ItemCoupon();
						itemCoupon.setName(jsonObject.getString("name"));
						itemCoupon.setApp_pic(jsonObject.getString("app_pic"));
						itemCoupon.setVouchers_desc(jsonObject.getString("vouchers_desc"));
						itemCoupon.setBefore_price(jsonObject.getString("before_price"));
						itemCoupon.setId(jsonObject.getString("id"));
						itemCoupon.setNow_price(jsonObject.getString("now_price"));
						itemCoupon.setSales_num(jsonObject.getString("sales_num"));
						arrayList2.add(itemCoupon);
					}
					coupon.setList(arrayList2);
					end.add(coupon);
				}
				hashMap.put("list", end);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData holds one "vouchers" detail object and an "mList" array of merchants. The voucher
	 * becomes a one-element "list" carrying its price, validity and purchase-window fields as
	 * strings. The merchants become HomeDiscoverItems with phone, address and coordinates under
	 * "mList".
	 */
	public static HashMap<String, Object> CouponDetailsParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONObject jo2 = jo.getJSONObject("pageData");
				JSONObject object = jo2.getJSONObject("vouchers");
				ArrayList<ItemCoupon> arrayList=new ArrayList<ItemCoupon>();
				ItemCoupon itemCoupon=new ItemCoupon();
				itemCoupon.setName(object.getString("name"));
				itemCoupon.setId(object.getString("id"));
				itemCoupon.setStatus(object.getString("status"));
				itemCoupon.setPc_pic(object.getString("pc_pic"));
				itemCoupon.setApp_banner(object.getString("app_banner"));
				itemCoupon.setApp_pic(object.getString("app_pic"));
				itemCoupon.setSales_num(object.getString("sales_num"));
				itemCoupon.setNum(object.getString("num"));
				itemCoupon.setMerchant_id(object.getString("merchant_id"));
				itemCoupon.setGroup_rules(object.getString("group_rules"));
				itemCoupon.setBefore_price(object.getString("before_price"));
				itemCoupon.setNow_price(object.getString("now_price"));
				itemCoupon.setInstructions(object.getString("instructions"));
				itemCoupon.setVouchers_desc(object.getString("vouchers_desc"));
				itemCoupon.setValidTimeEnd(object.getString("validTimeEnd"));
				itemCoupon.setValidTimeBegin(object.getString("validTimeBegin"));
				itemCoupon.setBuyTimeBegin(object.getString("buyTimeBegin"));
				itemCoupon.setBuyTimeEnd(object.getString("buyTimeEnd"));
				arrayList.add(itemCoupon);
				hashMap.put("list", arrayList);
				
				
				// "list" is already stored before mList is read, so a bad mList entry still leaves
				// the voucher detail in the map.
				JSONArray arrayList2 = jo2.getJSONArray("mList");
				List<HomeDiscoverItem> list=new ArrayList<HomeDiscoverItem>();
				for (int i = 0; i < arrayList2.length(); i++) {
					JSONObject jo3=arrayList2.getJSONObject(i);
					HomeDiscoverItem homeDiscoverItem=new HomeDiscoverItem();
					homeDiscoverItem.setId(jo3.getString("id"));
					homeDiscoverItem.setName(jo3.getString("name"));
					homeDiscoverItem.setPhone(jo3.getString("phone"));
					homeDiscoverItem.setAddress(jo3.getString("address"));
					homeDiscoverItem.setLatitude(jo3.getString("latitude"));
					homeDiscoverItem.setLongitude(jo3.getString("longitude"));
					list.add(homeDiscoverItem);
				}
				hashMap.put("mList",list);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Does not test mark before reading pageData. Reads four arrays in a fixed order (type, ads,
	 * GuessYouLike and homePagePic) and stores each list as soon as it is complete. A failure in a
	 * later array therefore leaves the earlier lists in place. The keys are listTypeOne,
	 * listTypeTwo, listAds, listHome and listHomePic.
	 */
	public static HashMap<String, Object> HomeParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			hashMap.put("mark", jo.getInt("mark"));
			JSONObject jb = jo.getJSONObject("pageData");
			JSONArray jsonArray1 = jb.getJSONArray("type");
			ArrayList<GvItem> arr_1 = new ArrayList<GvItem>();
			ArrayList<GvItem> arr_2 = new ArrayList<GvItem>();
			for (int i = 0; i < jsonArray1.length(); i++) {
				GvItem gvItem=new GvItem();
				JSONObject jsonObject = jsonArray1.getJSONObject(i);
				// The id string is turned into an int only to choose the list; for example "7"
				// lands in listTypeTwo. A non-numeric id throws NumberFormatException, which the
				// JSONException handler does not catch, so it reaches the caller.
				int id = Integer.parseInt(jsonObject.getString("id"));
				// type ids 1-4 and 9-12 go into the first list, all others into the second
				if (id==1||id==2||id==3||id==4||id==9||id==10||id==11||id==12) {
					gvItem.setId(jsonObject.getString("id"));
					gvItem.setName(jsonObject.getString("name"));
					gvItem.setCode(jsonObject.getString("code"));
					arr_1.add(gvItem);
				}else {
					gvItem.setId(jsonObject.getString("id"));
					gvItem.setName(jsonObject.getString("name"));
					gvItem.setCode(jsonObject.getString("code"));
					arr_2.add(gvItem);
				}
			}
			hashMap.put("listTypeOne",arr_1);
			hashMap.put("listTypeTwo",arr_2);
			JSONArray jsonArray2 = jb.getJSONArray("ads");
			ArrayList<HomeAds> ads=new ArrayList<HomeAds>();
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONObject jsonObject = jsonArray2.getJSONObject(i);
				HomeAds homeAds=new HomeAds();
				homeAds.setId(jsonObject.getString("id"));
				homeAds.setName(jsonObject.getString("name"));
				homeAds.setObjectId(jsonObject.getString("objectId"));
				// sort and type are read as ints; the remaining banner fields are strings.
				homeAds.setSort(jsonObject.getInt("sort"));
				homeAds.setType(jsonObject.getInt("type"));
				homeAds.setPic(jsonObject.getString("pic"));
				ads.add(homeAds);
			}
			hashMap.put("listAds",ads);
			JSONArray jsonArray3 = jb.getJSONArray("GuessYouLike");
			ArrayList<HomeDiscoverItem> guess=new ArrayList<HomeDiscoverItem>();
			for (int i = 0; i < jsonArray3.length(); i++) {
				JSONObject jsonObject = jsonArray3.getJSONObject(i);
				HomeDiscoverItem homeDiscoverItem = new HomeDiscoverItem();
				homeDiscoverItem.setAddress(jsonObject.getString("address"));
				homeDiscoverItem.setContent(jsonObject.getString("content"));
				homeDiscoverItem.setDistinct(jsonObject.getString("distinct"));
				homeDiscoverItem.setEvaluateCount(jsonObject.getString("evaluateCount"));
				// The server key is spelled "garde" and is stored through setGarde.
				homeDiscoverItem.setGarde(jsonObject.getString("garde"));
				homeDiscoverItem.setId(jsonObject.getString("id"));
				homeDiscoverItem.setLatitude(jsonObject.getString("latitude"));
				homeDiscoverItem.setLongitude(jsonObject.getString("longitude"));
				homeDiscoverItem.setName(jsonObject.getString("name"));
				homeDiscoverItem.setApp_pic(jsonObject.getString("app_pic"));
				homeDiscoverItem.setPhone(jsonObject.getString("phone"));
				homeDiscoverItem.setType_id(jsonObject.getString("type_id"));
				homeDiscoverItem.setType_info_id(jsonObject.getString("type_info_id"));
				homeDiscoverItem.setTypeName(jsonObject.getString("typeName"));
				guess.add(homeDiscoverItem);
			}
			hashMap.put("listHome",guess);
			// Each homePagePic item additionally carries a pic value, which the type items above
			// do not read.
			JSONArray jsonArray4 = jb.getJSONArray("homePagePic");
			ArrayList<GvItem> homePagePic=new ArrayList<GvItem>();
			for (int i = 0; i < jsonArray4.length(); i++) {
				JSONObject jsonObject = jsonArray4.getJSONObject(i);
				GvItem gvItem = new GvItem();
				gvItem.setName(jsonObject.getString("name"));
				gvItem.setId(jsonObject.getString("id"));
				gvItem.setCode(jsonObject.getString("code"));
				gvItem.setPic(jsonObject.getString("pic"));
				homePagePic.add(gvItem);
			}
			hashMap.put("listHomePic",homePagePic);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of goods, each parsed into a GvDetails carrying the full set of listing
	 * fields, and the result goes under "list". An empty array gives an empty list.
	 */
	public static HashMap<String, Object> CollectGoodsParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<GvDetails> arrayList=new ArrayList<GvDetails>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					GvDetails gvDetails=new GvDetails();
					gvDetails.setApp_pic(object.getString("app_pic"));
					gvDetails.setCollect_num(object.getString("collect_num"));
					gvDetails.setGood_info(object.getString("good_info"));
					// The server key "garde" is stored through setGrade here, while
					// HomeDiscoverItem uses setGarde for the same key.
					gvDetails.setGrade(object.getString("garde"));
					gvDetails.setGroup_name(object.getString("group_name"));
					gvDetails.setGroup_price(object.getString("group_price"));
					gvDetails.setGroup_rules(object.getString("group_rules"));
					gvDetails.setId(object.getString("id"));
					gvDetails.setMerchant_id(object.getString("merchant_id"));
					gvDetails.setName(object.getString("name"));
					gvDetails.setNum(object.getString("num"));
					gvDetails.setPc_pic(object.getString("pc_pic"));
					gvDetails.setPrice(object.getString("price"));
					gvDetails.setSales_num(object.getString("sales_num"));
					gvDetails.setStatus(object.getString("status"));
					gvDetails.setTime(object.getString("time"));
					gvDetails.setEvaluate_num(object.getString("evaluate_num"));
					arrayList.add(gvDetails);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of merchants turned into HomeDiscoverItems under "list". It reads no
	 * phone or coordinates, so those properties keep whatever defaults HomeDiscoverItem has.
	 */
	public static HashMap<String, Object> CollectShopParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if(mark==1){
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<HomeDiscoverItem> arrayList=new ArrayList<HomeDiscoverItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					HomeDiscoverItem collectShop=new HomeDiscoverItem();
					collectShop.setApp_pic(object.getString("app_pic"));
					collectShop.setName(object.getString("name"));
					collectShop.setDistinct(object.getString("distinct"));
					collectShop.setGarde(object.getString("garde"));
					collectShop.setEvaluateCount(object.getString("evaluateCount"));
					collectShop.setContent(object.getString("content"));
					collectShop.setTypeName(object.getString("typeName"));
					collectShop.setAddress(object.getString("address"));
					collectShop.setId(object.getString("id"));
					
					arrayList.add(collectShop);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Stores the single pageData.payHelp string under "payHelp", and only when mark is 1.
	 */
	public static HashMap<String, Object> PayHelpParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject jb=jo.getJSONObject("pageData");
				String payHelp=jb.getString("payHelp");
				hashMap.put("payHelp",payHelp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Stores pageData.result under "result" only when mark is 1; otherwise the map holds just
	 * "mark".
	 */
	public static HashMap<String, Object> ResultParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject jb=jo.getJSONObject("pageData");
				String result=jb.getString("result");
				hashMap.put("result",result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * Reads both result and message before putting either. If "message" is absent, neither key is
	 * stored, although "mark" already is.
	 */
	public static HashMap<String, Object> JudgeParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject jb=jo.getJSONObject("pageData");
				String result=jb.getString("result");
				String message=jb.getString("message");
				hashMap.put("message",message);
				hashMap.put("result",result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * pageData is an object holding "mList" merchants, stored under "list", and "typeInfoList"
	 * categories, stored under "arrayList". "list" is put before typeInfoList is read, so a bad
	 * category entry leaves the merchants available.
	 */
	public static HashMap<String, Object> ShopListParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject jb=jo.getJSONObject("pageData");
				ArrayList<HomeDiscoverItem> list=new ArrayList<HomeDiscoverItem>();
				JSONArray array = jb.getJSONArray("mList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					HomeDiscoverItem shopList=new HomeDiscoverItem();
					shopList.setApp_pic(jsonObject.getString("app_pic"));
					shopList.setAddress(jsonObject.getString("address"));
					shopList.setName(jsonObject.getString("name"));
					shopList.setDistinct(jsonObject.getString("distinct"));
					shopList.setId(jsonObject.getString("id"));
					shopList.setGarde(jsonObject.getString("garde"));
					shopList.setEvaluateCount(jsonObject.getString("evaluateCount"));
					shopList.setContent(jsonObject.getString("content"));
					shopList.setTypeName(jsonObject.getString("typeName"));
					list.add(shopList);
				}
				hashMap.put("list",list);
				JSONArray array2 = jb.getJSONArray("typeInfoList");
				ArrayList<GvItem> list2=new ArrayList<GvItem>();
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jo2=array2.getJSONObject(i);
					GvItem gvItem=new GvItem();
					gvItem.setName(jo2.getString("name"));
					gvItem.setId(jo2.getString("id"));
					// Category items keep type_id so callers can relate them to the parent type.
					gvItem.setType_id(jo2.getString("type_id"));
					gvItem.setCode(jo2.getString("code"));
					list2.add(gvItem);
				}
				hashMap.put("arrayList",list2);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Reads the same merchant fields as CollectShopParse from a pageData array and stores them
	 * under "list".
	 */
	public static HashMap<String, Object> SearchShopListParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<HomeDiscoverItem> arrayList=new ArrayList<HomeDiscoverItem>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					HomeDiscoverItem homeDiscoverItem=new HomeDiscoverItem();
					homeDiscoverItem.setApp_pic(object.getString("app_pic"));
					homeDiscoverItem.setName(object.getString("name"));
					homeDiscoverItem.setDistinct(object.getString("distinct"));
					homeDiscoverItem.setGarde(object.getString("garde"));
					homeDiscoverItem.setEvaluateCount(object.getString("evaluateCount"));
					homeDiscoverItem.setContent(object.getString("content"));
					homeDiscoverItem.setTypeName(object.getString("typeName"));
					homeDiscoverItem.setId(object.getString("id"));
					homeDiscoverItem.setAddress(object.getString("address"));
					arrayList.add(homeDiscoverItem);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Reads a smaller set of goods fields than CollectGoodsParse, with no merchant_id, status or
	 * rules. Setters that are never called leave the GvDetails defaults in place.
	 */
	public static HashMap<String, Object> GoodsListParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray jsonArray = jo.getJSONArray("pageData");
				ArrayList<GvDetails> arrayList=new ArrayList<GvDetails>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					GvDetails gvDetails=new GvDetails();
					
					gvDetails.setApp_pic(object.getString("app_pic"));
					gvDetails.setId(object.getString("id"));
					gvDetails.setName(object.getString("name"));
					gvDetails.setSales_num(object.getString("sales_num"));
					gvDetails.setGood_info(object.getString("good_info"));
					gvDetails.setEvaluate_num(object.getString("evaluate_num"));
					gvDetails.setGroup_price(object.getString("group_price"));
					gvDetails.setPrice(object.getString("price"));
					gvDetails.setNum(object.getString("num"));
					
					arrayList.add(gvDetails);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Stores pageData.url under "url" only when mark is 1.
	 */
	public static HashMap<String, Object> InviteParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject object = jo.getJSONObject("pageData");
				String url=object.getString("url");
				hashMap.put("url",url);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Reads pageData as a plain string rather than as an object, and stores it under the key
	 * "pageData".
	 */
	public static HashMap<String, Object> ShareSuccess(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				String string = jo.getString("pageData");
				hashMap.put("pageData",string);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Builds the shop page from five parts of pageData in order: the isExitsMyFavorite int, the
	 * "Merchant" object as a one-element "shopList", "merchantGoodList" as "shopgoods",
	 * "nearMgList" as "listGoods" and "evaluateList" as "listEvaluate". Each key is put right
	 * after its part is parsed, so a failure keeps the parts before it.
	 */
	public static HashMap<String, Object> ShopDetailsParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject object = jo.getJSONObject("pageData");
				// The favourite flag is stored first, so it survives even if the merchant object
				// cannot be read.
				int isExitsMyFavorite = object.getInt("isExitsMyFavorite");
				hashMap.put("isExitsMyFavorite", isExitsMyFavorite);
				JSONObject obj = object.getJSONObject("Merchant");
				ArrayList<HomeDiscoverItem> shopList=new ArrayList<HomeDiscoverItem>();
				HomeDiscoverItem shopDetails=new HomeDiscoverItem();
				shopDetails.setApp_pic(obj.getString("app_pic"));
				shopDetails.setPhone(obj.getString("phone"));
				shopDetails.setGarde(obj.getString("garde"));
				shopDetails.setApp_banner(obj.getString("app_banner"));
				shopDetails.setName(obj.getString("name"));
				shopDetails.setEvaluateCount(obj.getString("evaluateCount"));
				shopDetails.setDistinct(obj.getString("distinct"));
				shopDetails.setLongitude(obj.getString("longitude"));
				shopDetails.setLatitude(obj.getString("latitude"));
				shopDetails.setAddress(obj.getString("address"));
				shopList.add(shopDetails);
				hashMap.put("shopList", shopList);
				
				// The shop's own goods also carry end_time and group_rules, which the nearby goods
				// in the next loop do not read.
				ArrayList<GvDetails> list=new ArrayList<GvDetails>();
				JSONArray array = object.getJSONArray("merchantGoodList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					GvDetails shopgoods=new GvDetails();
					shopgoods.setId(ob.getString("id"));
					shopgoods.setApp_pic(ob.getString("app_pic"));
					shopgoods.setName(ob.getString("name"));
					shopgoods.setSales_num(ob.getString("sales_num"));
					shopgoods.setEvaluate_num(ob.getString("evaluate_num"));
					shopgoods.setEnd_time(ob.getString("end_time"));
					shopgoods.setGood_info(ob.getString("good_info"));
					shopgoods.setGroup_rules(ob.getString("group_rules"));
					shopgoods.setGroup_price(ob.getString("group_price"));
					shopgoods.setPrice(ob.getString("price"));
					list.add(shopgoods);
				}
				hashMap.put("shopgoods", list);
				
				ArrayList<GvDetails> list2=new ArrayList<GvDetails>();
				// Nearby goods read num, which the shop's own goods above do not.
				JSONArray array2 = object.getJSONArray("nearMgList");
				for (int i = 0; i < array2.length(); i++) {
					JSONObject jsobj = array2.getJSONObject(i);
					GvDetails goods=new GvDetails();
					
					goods.setName(jsobj.getString("name"));
					goods.setId(jsobj.getString("id"));
					goods.setApp_pic(jsobj.getString("app_pic"));
					goods.setEvaluate_num(jsobj.getString("evaluate_num"));
					goods.setSales_num(jsobj.getString("sales_num"));
					goods.setGood_info(jsobj.getString("good_info"));
					goods.setGroup_price(jsobj.getString("group_price"));
					goods.setPrice(jsobj.getString("price"));
					goods.setNum(jsobj.getString("num"));
					
					list2.add(goods);
				}
				hashMap.put("listGoods", list2);
				
				ArrayList<Evaluate> arrayList=new ArrayList<Evaluate>();
				JSONArray jsonArray = object.getJSONArray("evaluateList");
				for (int i = 0; i < jsonArray.length(); i++) {
					Evaluate evaluate=new Evaluate();
					JSONObject jsobj = jsonArray.getJSONObject(i);
					evaluate.setId(jsobj.getString("id"));
					evaluate.setType(jsobj.getString("type"));
					evaluate.setTime(jsobj.getString("time"));
					evaluate.setInfo(jsobj.getString("info"));
					evaluate.setGarde(jsobj.getString("garde"));
					evaluate.setVip_app_name(jsobj.getString("vip_app_name"));
					evaluate.setVip_id(jsobj.getString("vip_id"));
					evaluate.setMerchant_good_id(jsobj.getString("merchant_good_id"));
					evaluate.setMerchant_id(jsobj.getString("merchant_id"));
					arrayList.add(evaluate);
				}
				hashMap.put("listEvaluate", arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Reads the same Evaluate fields as the evaluateList section of ShopDetailsParse, but here
	 * pageData is the array itself. The result goes under "listEvaluate".
	 */
	public static HashMap<String, Object> EvaluateListParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				ArrayList<Evaluate> arrayList=new ArrayList<Evaluate>();
				JSONArray jsonArray = jo.getJSONArray("pageData");
				for (int i = 0; i < jsonArray.length(); i++) {
					Evaluate evaluate=new Evaluate();
					JSONObject jsobj = jsonArray.getJSONObject(i);
					evaluate.setId(jsobj.getString("id"));
					evaluate.setType(jsobj.getString("type"));
					evaluate.setTime(jsobj.getString("time"));
					evaluate.setInfo(jsobj.getString("info"));
					evaluate.setGarde(jsobj.getString("garde"));
					evaluate.setVip_id(jsobj.getString("vip_id"));
					evaluate.setVip_app_name(jsobj.getString("vip_app_name"));
					evaluate.setMerchant_good_id(jsobj.getString("merchant_good_id"));
					evaluate.setMerchant_id(jsobj.getString("merchant_id"));
					arrayList.add(evaluate);
				}
				hashMap.put("listEvaluate", arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Parses a goods detail reply. It stores the mgCount and isExitsMyFavorite ints, the
	 * "MerchantGood" object as a one-element "listGood", "evaluateList" as "listEvaluate",
	 * "hotList" as "hotList" and "mList" as "listShop". Each section is put before the next is
	 * read.
	 */
	public static HashMap<String, Object> GoodsParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject object = jo.getJSONObject("pageData");
				int isExitsMyFavorite = object.getInt("isExitsMyFavorite");
				// Both ints are read before either is put, so a missing mgCount means neither
				// count nor favourite flag is stored.
				int mgCount = object.getInt("mgCount");
				hashMap.put("mgCount", mgCount);
				hashMap.put("isExitsMyFavorite", isExitsMyFavorite);
				
				JSONObject objMerchantGood = object.getJSONObject("MerchantGood");
				ArrayList<GvDetails> listGood=new ArrayList<GvDetails>();
				GvDetails details=new GvDetails();
				details.setApp_pic(objMerchantGood.getString("app_pic"));
				details.setName(objMerchantGood.getString("name"));
				// seckill and is_physical are read as ints; the other goods fields stay strings.
				details.setSeckill(objMerchantGood.getInt("seckill"));
				details.setApp_banner(objMerchantGood.getString("app_banner"));
				details.setId(objMerchantGood.getString("id"));
				details.setMerchant_id(objMerchantGood.getString("merchant_id"));
				details.setGroup_price(objMerchantGood.getString("group_price"));
				details.setPrice(objMerchantGood.getString("price"));
				details.setNum(objMerchantGood.getString("num"));
				details.setUsetime_des(objMerchantGood.getString("usetime_des"));
				details.setBegin_time(objMerchantGood.getString("begin_time"));
				details.setEnd_time(objMerchantGood.getString("end_time"));
				details.setGroup_rules(objMerchantGood.getString("group_rules"));
				details.setIs_physical(objMerchantGood.getInt("is_physical"));
				details.setGood_info(objMerchantGood.getString("good_info"));
				details.setSales_num(objMerchantGood.getString("sales_num"));
				listGood.add(details);
				
				hashMap.put("listGood",listGood);
				
				JSONArray arrayEvaluate = object.getJSONArray("evaluateList");
				ArrayList<Evaluate> listEvaluate=new ArrayList<Evaluate>();
				for (int i = 0; i < arrayEvaluate.length(); i++) {
					JSONObject objEvaluate = arrayEvaluate.getJSONObject(i);
					Evaluate evaluate=new Evaluate();
					evaluate.setId(objEvaluate.getString("id"));
					evaluate.setType(objEvaluate.getString("type"));
					evaluate.setTime(objEvaluate.getString("time"));
					evaluate.setInfo(objEvaluate.getString("info"));
					evaluate.setGarde(objEvaluate.getString("garde"));
					evaluate.setVip_app_name(objEvaluate.getString("vip_app_name"));
					evaluate.setVip_id(objEvaluate.getString("vip_id"));
					evaluate.setMerchant_good_id(objEvaluate.getString("merchant_good_id"));
					evaluate.setMerchant_id(objEvaluate.getString("merchant_id"));
					listEvaluate.add(evaluate);
				}
				hashMap.put("listEvaluate", listEvaluate);
				
				JSONArray arrayHot = object.getJSONArray("hotList");
				ArrayList<GvDetails> hotList=new ArrayList<GvDetails>();
				// Each hot item keeps merchant_id and is_physical, so callers can tell physical
				// goods apart without another request.
				for (int i = 0; i < arrayHot.length(); i++) {
					JSONObject obj = arrayHot.getJSONObject(i);
					GvDetails gvDetails=new GvDetails();
					gvDetails.setApp_pic(obj.getString("app_pic"));
					gvDetails.setName(obj.getString("name"));
					gvDetails.setId(obj.getString("id"));
					gvDetails.setMerchant_id(obj.getString("merchant_id"));
					gvDetails.setGroup_price(obj.getString("group_price"));
					gvDetails.setPrice(obj.getString("price"));
					gvDetails.setNum(obj.getString("num"));
					gvDetails.setIs_physical(obj.getInt("is_physical"));
					gvDetails.setGood_info(obj.getString("good_info"));
					gvDetails.setSales_num(obj.getString("sales_num"));
					hotList.add(gvDetails);
				}
				hashMap.put("hotList", hotList);
				
				JSONArray arrayShop = object.getJSONArray("mList");
				ArrayList<HomeDiscoverItem> listShop=new ArrayList<HomeDiscoverItem>();
				// Shops here carry distance, coordinates, phone and address, but no id.
				for (int i = 0; i < arrayShop.length(); i++) {
					JSONObject objShop = arrayShop.getJSONObject(i);
					HomeDiscoverItem shop=new HomeDiscoverItem();
					shop.setName(objShop.getString("name"));
					shop.setDistinct(objShop.getString("distinct"));
					shop.setLongitude(objShop.getString("longitude"));
					shop.setLatitude(objShop.getString("latitude"));
					shop.setPhone(objShop.getString("phone"));
					shop.setAddress(objShop.getString("address"));
					listShop.add(shop);
				}
				hashMap.put("listShop", listShop);
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of wallet entries turned into MyWallet records under "list".
	 * incomeOrExpenses is read with getInt, while money stays a string.
	 */
	public static HashMap<String, Object> MyWalletParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray array = jo.getJSONArray("pageData");
				ArrayList<MyWallet> arrayList=new ArrayList<MyWallet>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					MyWallet myWallet=new MyWallet();
					
					myWallet.setId(obj.getString("id"));
					myWallet.setTime(obj.getString("time"));
					myWallet.setSerialNumber(obj.getString("serialNumber"));
					myWallet.setTypeInfo(obj.getString("typeInfo"));
					myWallet.setIncomeOrExpenses(obj.getInt("incomeOrExpenses"));
					myWallet.setMoney(obj.getString("money"));
					
					arrayList.add(myWallet);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Each pageData element becomes one OrderInfo holding three lists. The orders list always has
	 * exactly one Order built from "orderInfo". The objects list stays null unless "Obejct" holds
	 * a value. The addresses list stays null unless "VipAddress" holds a value. Callers must
	 * null-check objects and addresses.
	 */
	public static HashMap<String, Object> OrderParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray array = jo.getJSONArray("pageData");
				ArrayList<OrderInfo> arrayList=new ArrayList<OrderInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					OrderInfo orderInfo=new OrderInfo();
					// Both lists start as null so that a missing section can be told apart from an
					// empty one.
					ArrayList<com.example.yanangroupon.domain.Object> objects =null;
					ArrayList<Address> addresses=null;
					ArrayList<Order> orders=new ArrayList<Order>();
					JSONObject object = obj.getJSONObject("orderInfo");
						Order order=new Order();
						order.setId(object.getString("id"));
						// type is kept in a local because it later chooses which fields of
						// "Obejct" are read.
						String type=object.getString("type");
						order.setType(type);
						order.setStatus(object.getString("status"));
						order.setVip_id(object.getString("vip_id"));
						order.setMerchant_id(object.getString("merchant_id"));
						order.setSerial_number(object.getString("serial_number"));
						order.setObject_id(object.getString("object_id"));
						order.setGroup_num(object.getString("group_num"));
						order.setGroup_price(object.getString("group_price"));
						order.setFree_integral(object.getString("free_integral"));
						order.setDate_time(object.getString("date_time"));
						order.setPay_time(object.getString("pay_time"));
						order.setAddress_id(object.getString("address_id"));
						order.setIs_physical(object.getInt("is_physical"));
						order.setMessage(object.getString("message"));
						order.setOffset_money(object.getString("offset_money"));
						order.setRefund_msg(object.getString("refund_msg"));
						order.setPay_id(object.getString("pay_id"));
						orders.add(order);
					
					// obj.get throws JSONException if the key is absent, which ends the whole
					// parse. A JSON null comes back as JSONObject.NULL, whose toString is "null".
					// That case is filtered out here, before getJSONObject would throw on it, and
					// the empty-string test covers "".
					Object b = obj.get("Obejct");
					if (b!=null&&!b.toString().equals("null")&&!b.toString().equals("")) {
						JSONObject objGvDetails = obj.getJSONObject("Obejct");
						objects =new ArrayList<com.example.yanangroupon.domain.Object>();
						com.example.yanangroupon.domain.Object details=new com.example.yanangroupon.domain.Object();
						// Type "1" reads goods fields and type "2" reads voucher fields. Any other
						// type leaves details with no fields set, yet it is still added to
						// objects.
						if (type.equals("1")) {
							details.setName(objGvDetails.getString("name"));
							details.setId(objGvDetails.getString("id"));
							details.setTime(objGvDetails.getString("time"));
							details.setStatus(objGvDetails.getString("status"));
							details.setGrade(objGvDetails.getString("garde"));
							details.setApp_pic(objGvDetails.getString("app_pic"));
							details.setPc_pic(objGvDetails.getString("pc_pic"));
							details.setMerchant_id(objGvDetails.getString("merchant_id"));
							details.setIs_physical(objGvDetails.getInt("is_physical"));
							details.setBegin_time(objGvDetails.getString("begin_time"));
							details.setEnd_time(objGvDetails.getString("end_time"));
							details.setNum(objGvDetails.getString("num"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							details.setGroup_price(objGvDetails.getString("group_price"));
							details.setUsetime_des(objGvDetails.getString("usetime_des"));
							details.setGroup_name(objGvDetails.getString("group_name"));
							details.setPrice(objGvDetails.getString("price"));
							details.setGood_info(objGvDetails.getString("good_info"));
							details.setGroup_rules(objGvDetails.getString("group_rules"));
							details.setCollect_num(objGvDetails.getString("collect_num"));
							details.setTwo_dimension(objGvDetails.getString("two_dimension"));
							details.setEvaluate_num(objGvDetails.getString("evaluate_num"));
						}else if (type.equals("2")) {
							details.setName(objGvDetails.getString("name"));
							details.setValue(objGvDetails.getString("value"));
							details.setId(objGvDetails.getString("id"));
							details.setSource(objGvDetails.getString("source"));
							details.setStatus(objGvDetails.getString("status"));
							details.setApp_pic(objGvDetails.getString("app_pic"));
							details.setPc_pic(objGvDetails.getString("pc_pic"));
							details.setMerchant_id(objGvDetails.getString("merchant_id"));
							details.setIsChainStore(objGvDetails.getString("isChainStore"));
							details.setMerchantName(objGvDetails.getString("merchantName"));
							details.setSatisfiedAmount(objGvDetails.getString("satisfiedAmount"));
							details.setValidTimeEnd(objGvDetails.getString("validTimeEnd"));
							details.setIsSuperpose(objGvDetails.getString("isSuperpose"));
							details.setNum(objGvDetails.getString("num"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							details.setGroup_rules(objGvDetails.getString("group_rules"));
							details.setBackInfo(objGvDetails.getString("backInfo"));
							details.setAdminId(objGvDetails.getString("adminId"));
							details.setNeedPoints(objGvDetails.getString("needPoints"));
							details.setBefore_price(objGvDetails.getString("before_price"));
							details.setNow_price(objGvDetails.getString("now_price"));
							details.setInstructions(objGvDetails.getString("instructions"));
							details.setVouchers_desc(objGvDetails.getString("vouchers_desc"));
							details.setValidTimeBegin(objGvDetails.getString("validTimeBegin"));
							details.setBuyTimeBegin(objGvDetails.getString("buyTimeBegin"));
							details.setBuyTimeEnd(objGvDetails.getString("buyTimeEnd"));
						}
						objects.add(details);
					}
					
					
					// The same absent, null and empty tests guard "VipAddress" before it is opened
					// as an object.
					Object a = obj.get("VipAddress");
					if (a!=null&&!a.toString().equals("null")&&!a.toString().equals("")) {
						JSONObject objAddress = obj.getJSONObject("VipAddress");
						addresses=new ArrayList<Address>();
						if (objAddress!=null) {
							Address address=new Address();
							address.setId(objAddress.getString("id"));
							address.setName(objAddress.getString("name"));
							address.setVipId(objAddress.getString("vipId"));
							address.setPhone(objAddress.getString("phone"));
							address.setProvinceCity(objAddress.getString("provinceCity"));
							address.setPostcode(objAddress.getString("postcode"));
							address.setAddressDetaile(objAddress.getString("addressDetaile"));
							addresses.add(address);
						}
					}
					orderInfo.setAddresses(addresses);
					orderInfo.setObjects(objects);
					orderInfo.setOrders(orders);
					arrayList.add(orderInfo);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Has the same structure as OrderParse, and also reads is_evaluate and pay_money from each
	 * order. The branches on type differ, though. Type "3" reads required_point and exchange_info,
	 * type "1" reads goods fields, and every other value, "2" included, reads the voucher fields.
	 * A present "Obejct" therefore always yields a populated entry, or a JSONException if keys are
	 * missing.
	 */
	public static HashMap<String, Object> OrderOldParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray array = jo.getJSONArray("pageData");
				ArrayList<OrderInfo> arrayList=new ArrayList<OrderInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					OrderInfo orderInfo=new OrderInfo();
					ArrayList<com.example.yanangroupon.domain.Object> objects =null;
					ArrayList<Address> addresses=null;
					ArrayList<Order> orders=new ArrayList<Order>();
					JSONObject object = obj.getJSONObject("orderInfo");
					Order order=new Order();
					order.setId(object.getString("id"));
					String type=object.getString("type");
					order.setType(type);
					order.setStatus(object.getString("status"));
					order.setVip_id(object.getString("vip_id"));
					order.setMerchant_id(object.getString("merchant_id"));
					order.setSerial_number(object.getString("serial_number"));
					order.setObject_id(object.getString("object_id"));
					order.setGroup_num(object.getString("group_num"));
					// is_evaluate is read with getInt, next to is_physical below.
					order.setIs_evaluate(object.getInt("is_evaluate"));
					order.setGroup_price(object.getString("group_price"));
					order.setFree_integral(object.getString("free_integral"));
					order.setDate_time(object.getString("date_time"));
					order.setPay_time(object.getString("pay_time"));
					order.setPay_money(object.getString("pay_money"));
					order.setAddress_id(object.getString("address_id"));
					order.setIs_physical(object.getInt("is_physical"));
					order.setMessage(object.getString("message"));
					order.setOffset_money(object.getString("offset_money"));
					order.setRefund_msg(object.getString("refund_msg"));
					order.setPay_id(object.getString("pay_id"));
					orders.add(order);
					
					Object b = obj.get("Obejct");
					if (b!=null&&!b.toString().equals("null")&&!b.toString().equals("")) {
						JSONObject objGvDetails = obj.getJSONObject("Obejct");
						objects =new ArrayList<com.example.yanangroupon.domain.Object>();
						com.example.yanangroupon.domain.Object details=new com.example.yanangroupon.domain.Object();
						if (type.equals("3")) {
							details.setName(objGvDetails.getString("name"));
							details.setId(objGvDetails.getString("id"));
							details.setApp_pic(objGvDetails.getString("app_pic"));
							details.setPc_pic(objGvDetails.getString("pc_pic"));
							details.setMerchant_id(objGvDetails.getString("merchant_id"));
							details.setIs_physical(objGvDetails.getInt("is_physical"));
							details.setBegin_time(objGvDetails.getString("begin_time"));
							details.setEnd_time(objGvDetails.getString("end_time"));
							details.setNum(objGvDetails.getString("num"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							details.setGood_info(objGvDetails.getString("good_info"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							// Types "3" and "1" read the key "admin_id" through setAdmin_id, while
							// the voucher branch reads "adminId" through setAdminId.
							details.setAdmin_id(objGvDetails.getString("admin_id"));
							details.setRequired_point(objGvDetails.getString("required_point"));
							details.setExchange_info(objGvDetails.getString("exchange_info"));
							
						}else if (type.equals("1")) {
							details.setName(objGvDetails.getString("name"));
							details.setId(objGvDetails.getString("id"));
							details.setTime(objGvDetails.getString("time"));
							details.setStatus(objGvDetails.getString("status"));
							details.setGrade(objGvDetails.getString("garde"));
							details.setApp_pic(objGvDetails.getString("app_pic"));
							details.setPc_pic(objGvDetails.getString("pc_pic"));
							details.setMerchant_id(objGvDetails.getString("merchant_id"));
							details.setIs_physical(objGvDetails.getInt("is_physical"));
							details.setBegin_time(objGvDetails.getString("begin_time"));
							details.setEnd_time(objGvDetails.getString("end_time"));
							details.setNum(objGvDetails.getString("num"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							details.setGroup_price(objGvDetails.getString("group_price"));
							details.setAdmin_id(objGvDetails.getString("admin_id"));
							details.setUsetime_des(objGvDetails.getString("usetime_des"));
							details.setGroup_name(objGvDetails.getString("group_name"));
							details.setPrice(objGvDetails.getString("price"));
							details.setGood_info(objGvDetails.getString("good_info"));
							details.setGroup_rules(objGvDetails.getString("group_rules"));
							details.setCollect_num(objGvDetails.getString("collect_num"));
							details.setTwo_dimension(objGvDetails.getString("two_dimension"));
							details.setEvaluate_num(objGvDetails.getString("evaluate_num"));
						}else{
							details.setName(objGvDetails.getString("name"));
							details.setValue(objGvDetails.getString("value"));
							details.setId(objGvDetails.getString("id"));
							details.setSource(objGvDetails.getString("source"));
							details.setStatus(objGvDetails.getString("status"));
							details.setApp_pic(objGvDetails.getString("app_pic"));
							details.setPc_pic(objGvDetails.getString("pc_pic"));
							details.setMerchant_id(objGvDetails.getString("merchant_id"));
							details.setIsChainStore(objGvDetails.getString("isChainStore"));
							details.setMerchantName(objGvDetails.getString("merchantName"));
							details.setSatisfiedAmount(objGvDetails.getString("satisfiedAmount"));
							details.setValidTimeEnd(objGvDetails.getString("validTimeEnd"));
							details.setIsSuperpose(objGvDetails.getString("isSuperpose"));
							details.setNum(objGvDetails.getString("num"));
							details.setSales_num(objGvDetails.getString("sales_num"));
							details.setGroup_rules(objGvDetails.getString("group_rules"));
							details.setBackInfo(objGvDetails.getString("backInfo"));
							details.setAdminId(objGvDetails.getString("adminId"));
							details.setNeedPoints(objGvDetails.getString("needPoints"));
							details.setBefore_price(objGvDetails.getString("before_price"));
							details.setNow_price(objGvDetails.getString("now_price"));
							details.setInstructions(objGvDetails.getString("instructions"));
							details.setVouchers_desc(objGvDetails.getString("vouchers_desc"));
							details.setValidTimeBegin(objGvDetails.getString("validTimeBegin"));
							details.setBuyTimeBegin(objGvDetails.getString("buyTimeBegin"));
							details.setBuyTimeEnd(objGvDetails.getString("buyTimeEnd"));
						}
						objects.add(details);
					}
					
					
					// The same absent, null and empty tests as for "Obejct"; when they fail,
					// addresses stays null in the OrderInfo.
					Object a = obj.get("VipAddress");
					if (a!=null&&!a.toString().equals("null")&&!a.toString().equals("")) {
						JSONObject objAddress = obj.getJSONObject("VipAddress");
						addresses=new ArrayList<Address>();
						if (objAddress!=null) {
							Address address=new Address();
							address.setId(objAddress.getString("id"));
							address.setName(objAddress.getString("name"));
							address.setVipId(objAddress.getString("vipId"));
							address.setPhone(objAddress.getString("phone"));
							address.setProvinceCity(objAddress.getString("provinceCity"));
							address.setPostcode(objAddress.getString("postcode"));
							address.setAddressDetaile(objAddress.getString("addressDetaile"));
							addresses.add(address);
						}
					}
					orderInfo.setAddresses(addresses);
					orderInfo.setObjects(objects);
					orderInfo.setOrders(orders);
					arrayList.add(orderInfo);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData is an array of entries. type and vipVouchersInfoId are read as ints from the entry
	 * itself, and name, value and satisfiedAmount come from its nested "voucher" object.
	 * Everything is flattened into one ItemCoupon per entry under "list".
	 */
	public static HashMap<String, Object> DialogCouponParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray array = jo.getJSONArray("pageData");
				ArrayList<ItemCoupon> arrayList=new ArrayList<ItemCoupon>();
				for (int i = 0; i < array.length(); i++) {
					ItemCoupon itemCoupon=new ItemCoupon();
					JSONObject object = array.getJSONObject(i);
					itemCoupon.setType(object.getInt("type"));
					itemCoupon.setVipVouchersInfoId(object.getInt("vipVouchersInfoId"));
					JSONObject o1 = object.getJSONObject("voucher");
					itemCoupon.setName(o1.getString("name"));
					itemCoupon.setValue(o1.getString("value"));
					itemCoupon.setSatisfiedAmount(o1.getString("satisfiedAmount"));
					arrayList.add(itemCoupon);
				}
				hashMap.put("list",arrayList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * pageData holds "typeAndTypeInfo" and "merchantList". Each type becomes a Type that carries
	 * its own GvItem list built from its nested "typeInfo" array, and the types go under
	 * "listType". The merchants go under "list". listType is put before merchantList is read.
	 */
	public static HashMap<String, Object> DiscoverParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONObject object = jo.getJSONObject("pageData");
				JSONArray arrayType = object.getJSONArray("typeAndTypeInfo");
				ArrayList<Type> listType=new ArrayList<Type>();
				for (int i = 0; i < arrayType.length(); i++) {
					JSONObject obj = arrayType.getJSONObject(i);
					Type type=new Type();
					
					type.setId(obj.getString("id"));
					type.setName(obj.getString("name"));
					type.setCode(obj.getString("code"));
					
					JSONArray arrayGvItem = obj.getJSONArray("typeInfo");
					// A fresh list is made for each Type so categories are not shared between
					// types.
					ArrayList<GvItem> gvItems=new ArrayList<GvItem>();
					for (int j = 0; j < arrayGvItem.length(); j++) {
						JSONObject ob = arrayGvItem.getJSONObject(j);
						GvItem gvItem=new GvItem();
						gvItem.setName(ob.getString("name"));
						gvItem.setId(ob.getString("id"));
						gvItem.setType_id(ob.getString("type_id"));
						gvItem.setCode(ob.getString("code"));
						
						gvItems.add(gvItem);
					}
					type.setGvItems(gvItems);
					listType.add(type);
				}
				hashMap.put("listType",listType);
				
				JSONArray arrayList = object.getJSONArray("merchantList");
				ArrayList<HomeDiscoverItem> list=new ArrayList<HomeDiscoverItem>();
				for (int i = 0; i < arrayList.length(); i++) {
					JSONObject obj = arrayList.getJSONObject(i);
					HomeDiscoverItem item=new HomeDiscoverItem();
					
					item.setPc_pic(obj.getString("pc_pic"));
					item.setApp_pic(obj.getString("app_pic"));
					item.setName(obj.getString("name"));
					item.setDistinct(obj.getString("distinct"));
					item.setGarde(obj.getString("garde"));
					item.setEvaluateCount(obj.getString("evaluateCount"));
					item.setContent(obj.getString("content"));
					item.setTypeName(obj.getString("typeName"));
					item.setId(obj.getString("id"));
					item.setAddress(obj.getString("address"));
					
					list.add(item);
				}
				hashMap.put("list",list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * One pass puts every item into "all" and the same object into one of the two subset lists, so
	 * a change to an item shows in both places. The three puts sit inside the loop and put the
	 * same list references each time, so the final map holds the complete lists. An empty pageData
	 * array leaves no key but "mark". For example, items with is_physical 1, 0 and 2 give all of
	 * size 3, virtual of size 1 and material of size 2.
	 */
	public static HashMap<String, Object> IntegralListParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			if (mark==1) {
				JSONArray array = jo.getJSONArray("pageData");
				ArrayList<IntegralMall> virtual=new ArrayList<IntegralMall>();
				ArrayList<IntegralMall> material=new ArrayList<IntegralMall>();
				ArrayList<IntegralMall> all=new ArrayList<IntegralMall>();
				for (int i = 0; i < array.length(); i++) {
					IntegralMall integralMall=new IntegralMall();
					JSONObject obj = array.getJSONObject(i);
					integralMall.setName(obj.getString("name"));
					integralMall.setId(obj.getString("id"));
					integralMall.setSales_num(obj.getString("sales_num"));
					integralMall.setNum(obj.getString("num"));
					integralMall.setGood_info(obj.getString("good_info"));
					integralMall.setPc_pic(obj.getString("pc_pic"));
					integralMall.setApp_pic(obj.getString("app_pic"));
					integralMall.setExchange_info(obj.getString("exchange_info"));
					integralMall.setRequired_point(obj.getString("required_point"));
					int is_physical = obj.getInt("is_physical");
					integralMall.setIs_physical(is_physical);
					all.add(integralMall);
					// is_physical == 1 goes to "virtual", everything else to "material"
					if (is_physical==1) {
						virtual.add(integralMall);
					}else {
						material.add(integralMall);
					}
					hashMap.put("all",all);
					hashMap.put("virtual",virtual);
					hashMap.put("material",material);
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Does not test mark. From pageData, the "MerchantGood" name, good_info and group_rules become
	 * a one-element "goodList". Each "MerchantGoodsPic" entry becomes an ImageText with its five
	 * pic values and depict text, stored under "imageTexts".
	 */
	public static HashMap<String, Object> ImageTextParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			JSONObject ob = jo.getJSONObject("pageData");
			JSONObject object = ob.getJSONObject("MerchantGood");
			ArrayList<GvDetails> goodList=new ArrayList<GvDetails>();
			GvDetails details=new GvDetails();
			details.setName(object.getString("name"));
			details.setGood_info(object.getString("good_info"));
			details.setGroup_rules(object.getString("group_rules"));
			goodList.add(details);
			hashMap.put("goodList", goodList);
			JSONArray array = ob.getJSONArray("MerchantGoodsPic");
			ArrayList<ImageText> imageTexts=new ArrayList<ImageText>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				ImageText imageText=new ImageText();
				imageText.setId(obj.getString("id"));
				imageText.setMerchantId(obj.getString("merchantId"));
				imageText.setPic(obj.getString("pic"));
				imageText.setPic1(obj.getString("pic1"));
				imageText.setPic2(obj.getString("pic2"));
				imageText.setPic3(obj.getString("pic3"));
				imageText.setPic4(obj.getString("pic4"));
				imageText.setMerchantGoodId(obj.getString("merchantGoodId"));
				imageText.setDepict(obj.getString("depict"));
				imageTexts.add(imageText);
			}
			hashMap.put("imageTexts", imageTexts);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * @param pay_type 4 returns only the order id and "tn"; other types return the full order
	 */
	public static HashMap<String, Object> SubmitOrderParse(String json,int pay_type){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			// mark is stored but not tested; the shape of pageData is chosen only by the pay_type
			// argument. In this branch id is read with getInt and stored as an Integer, while the
			// other branch stores the order id as a string inside Order. Both values are read
			// before either is put.
			if (pay_type==4) {
				JSONObject object = jo.getJSONObject("pageData");
				int id = object.getInt("id");
				String tn = object.getString("tn");
				hashMap.put("id", id);
				hashMap.put("tn", tn);
			}else {
				// The full order adds pay_integral, pay_type and pay_money to the usual order
				// fields, and goes in a one-element list under "orders".
				JSONObject object = jo.getJSONObject("pageData");
				ArrayList<Order> orders=new ArrayList<Order>();
					Order order=new Order();
					order.setMessage(object.getString("message"));
					order.setId(object.getString("id"));
					order.setStatus(object.getString("status"));
					order.setMerchant_id(object.getString("merchant_id"));
					order.setObject_id(object.getString("object_id"));
					order.setIs_physical(object.getInt("is_physical"));
					order.setAddress_id(object.getString("address_id"));
					order.setVip_id(object.getString("vip_id"));
					order.setPay_integral(object.getString("pay_integral"));
					order.setPay_type(object.getString("pay_type"));
					order.setPay_money(object.getString("pay_money"));
					order.setFree_integral(object.getString("free_integral"));
					order.setGroup_num(object.getString("group_num"));
					order.setOffset_money(object.getString("offset_money"));
					order.setSerial_number(object.getString("serial_number"));
					order.setGroup_price(object.getString("group_price"));
					order.setDate_time(object.getString("date_time"));
					order.setPay_time(object.getString("pay_time"));
					order.setPay_id(object.getString("pay_id"));
					orders.add(order);
				hashMap.put("orders", orders);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Does not test mark. Each pageData element always adds one VipVouchersInfo, but adds a
	 * voucher object only when "Vouchers" holds a value. The two lists can therefore differ in
	 * length, and their indexes need not line up. For example, with three elements where the
	 * middle Vouchers is null, vipVouchersInfos has 3 entries and objects has 2, and objects[1]
	 * belongs to the third element.
	 */
	public static HashMap<String, Object> CouponUsedParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			JSONArray array = jo.getJSONArray("pageData");
			ArrayList<VipVouchersInfo> vipVouchersInfos=new ArrayList<VipVouchersInfo>();
			ArrayList<com.example.yanangroupon.domain.Object> objects =new ArrayList<com.example.yanangroupon.domain.Object>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// As in OrderParse, an absent key throws, while a JSON null or empty string is
				// skipped before getJSONObject is called.
				Object a = obj.get("Vouchers");
				if (a!=null&&!a.toString().equals("null")&&!a.toString().equals("")) {
					JSONObject ob = obj.getJSONObject("Vouchers");
					com.example.yanangroupon.domain.Object object=new com.example.yanangroupon.domain.Object();
					object.setName(ob.getString("name"));
					object.setValue(ob.getString("value"));
					object.setId(ob.getString("id"));
					object.setSource(ob.getString("source"));
					object.setStatus(ob.getString("status"));
					object.setApp_pic(ob.getString("app_pic"));
					object.setPc_pic(ob.getString("pc_pic"));
					object.setMerchant_id(ob.getString("merchant_id"));
					object.setIsChainStore(ob.getString("isChainStore"));
					object.setMerchantName(ob.getString("merchantName"));
					object.setSatisfiedAmount(ob.getString("satisfiedAmount"));
					object.setValidTimeEnd(ob.getString("validTimeEnd"));
					object.setIsSuperpose(ob.getString("isSuperpose"));
					object.setNum(ob.getString("num"));
					object.setSales_num(ob.getString("sales_num"));
					object.setGroup_rules(ob.getString("group_rules"));
					object.setBackInfo(ob.getString("backInfo"));
					object.setAdminId(ob.getString("adminId"));
					object.setNeedPoints(ob.getString("needPoints"));
					object.setBefore_price(ob.getString("before_price"));
					object.setNow_price(ob.getString("now_price"));
					object.setInstructions(ob.getString("instructions"));
					object.setVouchers_desc(ob.getString("vouchers_desc"));
					object.setValidTimeBegin(ob.getString("validTimeBegin"));
					object.setBuyTimeBegin(ob.getString("buyTimeBegin"));
					object.setBuyTimeEnd(ob.getString("buyTimeEnd"));
					
					objects.add(object);
				}
				// "vipVouchersInfo" is read for every element, and its absence ends the parse even
				// when the voucher was read.
				JSONObject o1 = obj.getJSONObject("vipVouchersInfo");
				VipVouchersInfo vipVouchersInfo=new VipVouchersInfo();
				
				vipVouchersInfo.setId(o1.getString("id"));
				vipVouchersInfo.setType(o1.getString("type"));
				vipVouchersInfo.setSerialNumber(o1.getString("serialNumber"));
				vipVouchersInfo.setVipId(o1.getString("vipId"));
				vipVouchersInfo.setVouchersId(o1.getString("vouchersId"));
				vipVouchersInfo.setOrderId(o1.getString("orderId"));
				vipVouchersInfo.setGetTime(o1.getString("getTime"));
				vipVouchersInfo.setUseTime(o1.getString("useTime"));
				
				vipVouchersInfos.add(vipVouchersInfo);
			}
			hashMap.put("objects", objects);
			hashMap.put("vipVouchersInfos", vipVouchersInfos);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Parses the same shape with the same keys as CouponUsedParse and skips the mark test in the
	 * same way. Here too, objects can be shorter than vipVouchersInfos when an element's
	 * "Vouchers" is null or empty.
	 */
	public static HashMap<String, Object> CouponUnUsedParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark = jo.getInt("mark");
			hashMap.put("mark",mark);
			JSONArray array = jo.getJSONArray("pageData");
			ArrayList<VipVouchersInfo> vipVouchersInfos=new ArrayList<VipVouchersInfo>();
			ArrayList<com.example.yanangroupon.domain.Object> objects =new ArrayList<com.example.yanangroupon.domain.Object>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				Object a = obj.get("Vouchers");
				if (a!=null&&!a.toString().equals("null")&&!a.toString().equals("")) {
					JSONObject ob = obj.getJSONObject("Vouchers");
					com.example.yanangroupon.domain.Object object=new com.example.yanangroupon.domain.Object();
					object.setName(ob.getString("name"));
					object.setValue(ob.getString("value"));
					object.setId(ob.getString("id"));
					object.setSource(ob.getString("source"));
					object.setStatus(ob.getString("status"));
					object.setApp_pic(ob.getString("app_pic"));
					object.setPc_pic(ob.getString("pc_pic"));
					object.setMerchant_id(ob.getString("merchant_id"));
					object.setIsChainStore(ob.getString("isChainStore"));
					object.setMerchantName(ob.getString("merchantName"));
					object.setSatisfiedAmount(ob.getString("satisfiedAmount"));
					object.setValidTimeEnd(ob.getString("validTimeEnd"));
					object.setIsSuperpose(ob.getString("isSuperpose"));
					object.setNum(ob.getString("num"));
					object.setSales_num(ob.getString("sales_num"));
					object.setGroup_rules(ob.getString("group_rules"));
					object.setBackInfo(ob.getString("backInfo"));
					object.setAdminId(ob.getString("adminId"));
					object.setNeedPoints(ob.getString("needPoints"));
					object.setBefore_price(ob.getString("before_price"));
					object.setNow_price(ob.getString("now_price"));
					object.setInstructions(ob.getString("instructions"));
					object.setVouchers_desc(ob.getString("vouchers_desc"));
					object.setValidTimeBegin(ob.getString("validTimeBegin"));
					object.setBuyTimeBegin(ob.getString("buyTimeBegin"));
					object.setBuyTimeEnd(ob.getString("buyTimeEnd"));
					
					objects.add(object);
				}
				JSONObject o1 = obj.getJSONObject("vipVouchersInfo");
				VipVouchersInfo vipVouchersInfo=new VipVouchersInfo();
				
				vipVouchersInfo.setId(o1.getString("id"));
				vipVouchersInfo.setType(o1.getString("type"));
				vipVouchersInfo.setSerialNumber(o1.getString("serialNumber"));
				vipVouchersInfo.setVipId(o1.getString("vipId"));
				vipVouchersInfo.setVouchersId(o1.getString("vouchersId"));
				vipVouchersInfo.setOrderId(o1.getString("orderId"));
				vipVouchersInfo.setGetTime(o1.getString("getTime"));
				vipVouchersInfo.setUseTime(o1.getString("useTime"));
				
				vipVouchersInfos.add(vipVouchersInfo);
			}
			hashMap.put("objects", objects);
			hashMap.put("vipVouchersInfos", vipVouchersInfos);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}

	/**
	 * Returns a String map, so mark is read with getString. Both puts come after both reads, which
	 * means any missing key yields an empty map rather than a partial one. mark is not tested
	 * before url is read.
	 */
	public static HashMap<String, String> UrlParse(String json){
		HashMap<String, String> hashMap=new HashMap<String, String>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			String mark = jo.getString("mark");
			JSONObject obj = jo.getJSONObject("pageData");
			String url=obj.getString("url");
			hashMap.put("mark", mark);
			hashMap.put("url", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * When mark is 1, each pageData element is parsed as a merchant if searchType equals
	 * "Merchant", and as goods otherwise. Both "goods" and "shops" are always put, and at most one
	 * of them is non-empty. equals is called on searchType for each element, so a null searchType
	 * throws NullPointerException only when the array has entries.
	 */
	public static HashMap<String, Object> SearchParse(String json,String searchType){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark=jo.getInt("mark");
			hashMap.put("mark", mark);
			// The lists are created before the mark test but stored only inside it, so a reply
			// with mark not 1 has neither key.
			ArrayList<GvDetails> goods=new ArrayList<GvDetails>();
			ArrayList<HomeDiscoverItem> shops =new ArrayList<HomeDiscoverItem>();
			if(mark==1){
				JSONArray array = jo.getJSONArray("pageData");
				JSONObject object;
				
				for (int i = 0; i < array.length(); i++) {
					object=array.getJSONObject(i);
					
					if(searchType.equals("Merchant")){
						HomeDiscoverItem shop=new HomeDiscoverItem();
						shop.setPc_pic(object.getString("pc_pic"));
						shop.setPhone(object.getString("phone"));
						shop.setGarde(object.getString("garde"));
						shop.setApp_pic(object.getString("app_pic"));
						shop.setType_id(object.getString("type_id"));
						shop.setDistinct(object.getString("distinct"));
						shop.setContent(object.getString("content"));
						shop.setId(object.getString("id"));
						shop.setTypeName(object.getString("typeName"));
						shop.setAddress(object.getString("address"));
						shop.setType_info_id(object.getString("type_info_id"));
						shop.setEvaluateCount(object.getString("evaluateCount"));
						shop.setName(object.getString("name"));
						shop.setLatitude(object.getString("latitude"));
						shop.setLongitude(object.getString("longitude"));
						
						shops.add(shop);
					}else{
						GvDetails good=new GvDetails();
						good.setName(object.getString("name"));
						good.setId(object.getString("id"));
						good.setTime(object.getString("time"));
						good.setStatus(object.getString("status"));
						good.setGrade(object.getString("garde"));
						good.setApp_pic(object.getString("app_pic"));
						good.setPc_pic(object.getString("pc_pic"));
						good.setMerchant_id(object.getString("merchant_id"));
						good.setIs_physical(object.getInt("is_physical"));
						good.setBegin_time(object.getString("begin_time"));
						good.setEnd_time(object.getString("end_time"));
						good.setNum(object.getString("num"));
						good.setGroup_price(object.getString("group_price"));
						good.setUsetime_des(object.getString("usetime_des"));
						good.setGroup_name(object.getString("group_name"));
						good.setPrice(object.getString("price"));
						good.setGood_info(object.getString("good_info"));
						good.setGroup_rules(object.getString("group_rules"));
						good.setCollect_num(object.getString("collect_num"));
						good.setTwo_dimension(object.getString("two_dimension"));
						good.setEvaluate_num(object.getString("evaluate_num"));
						good.setSales_num(object.getString("sales_num"));
						
						goods.add(good);
					}
					
					
				}
				
				hashMap.put("goods", goods);
				hashMap.put("shops", shops);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * Does not test mark; stores pageData.result under "result", or leaves only "mark" if pageData
	 * or result is missing.
	 */
	public static HashMap<String, Object> CodeParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			hashMap.put("mark", jo.getInt("mark"));
			JSONObject object = jo.getJSONObject("pageData");
			String result=object.getString("result");
			hashMap.put("result", result);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * pageData is one object turned into a single Reflct in a one-element "list". money, cost and
	 * the bank fields stay strings.
	 */
	public static HashMap<String, Object> ReflectParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark=jo.getInt("mark");
			hashMap.put("mark", mark);
			if(mark==1){
				JSONObject object = jo.getJSONObject("pageData");
				ArrayList<Reflct> list=new ArrayList<Reflct>();
				Reflct reflct=new Reflct();
				reflct.setName(object.getString("name"));
				reflct.setId(object.getString("id"));
				reflct.setStatus(object.getString("status"));
				reflct.setVip_id(object.getString("vip_id"));
				reflct.setBegin_time(object.getString("begin_time"));
				reflct.setEnd_time(object.getString("end_time"));
				reflct.setMoney(object.getString("money"));
				reflct.setBank_account(object.getString("bank_account"));
				reflct.setCost(object.getString("cost"));
				reflct.setBank_name(object.getString("bank_name"));
			
				list.add(reflct);
				hashMap.put("list", list);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
	
	/**
	 * Binds records through fastjson's JSON.parseObject, which matches JSON keys to bean
	 * properties, instead of calling setters by hand. Keys without a matching property are not
	 * copied, and properties without a key keep their defaults. fastjson reports failures with its
	 * own runtime exception, which the org.json handler below does not catch.
	 */
	public static HashMap<String, Object> ImageTextShopParse(String json){
		HashMap<String, Object> hashMap=new HashMap<String, Object>();
		JSONObject jo;
		try {
			jo = new JSONObject(json);
			int mark=jo.getInt("mark");
			hashMap.put("mark", mark);
			if(mark==1){
				JSONObject object = jo.getJSONObject("pageData");
				JSONObject obj = object.getJSONObject("Merchant");
				HomeDiscoverItem merchant= new HomeDiscoverItem();
				
				// The org.json object is turned back into text so that fastjson can parse it; this
				// result replaces the instance created just above.
				merchant=JSON.parseObject(obj.toString() , HomeDiscoverItem.class);
				
				JSONArray array = object.getJSONArray("MerchantGoodsPic");
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					MerchantGoodsPic merchantGoodsPic =  new MerchantGoodsPic();
					
					// Each entry is bound independently; an empty MerchantGoodsPic array leaves
					// the "merchantGoodsPic" key absent.
					merchantGoodsPic= JSON.parseObject(ob.toString() , MerchantGoodsPic.class);
					
					// each entry replaces the previous one, so only the last picture is kept
					hashMap.put("merchantGoodsPic", merchantGoodsPic);
				}
				
				// The merchant is stored under "reflct", and only after the picture loop, so a
				// failure while reading pictures loses the merchant as well.
				hashMap.put("reflct", merchant);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return hashMap;
	}
}
