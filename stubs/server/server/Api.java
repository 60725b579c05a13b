// Stands in for the app's backend endpoints: each method taking a Req is the ".action" of the same
// name and answers in the shape of the JsonParse parser its screen uses, computed from the Store and
// the request.
package server;

import server.Store.Row;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

final class Api {

	// Keys per kind, spelled as the parsers read them; ":i" marks a key sent as a JSON integer.
	static final String[] VIP = {"id", "name", "password", "phone", "app_name", "address", "age", "sex", "time",
			"mintegral", "account_balance", "cash_flow", "water_flow", "order_id", "vipPic"};
	static final String[] MERCHANT = {"id", "name", "phone", "address", "content", "app_pic", "pc_pic", "app_banner",
			"garde", "evaluateCount", "latitude", "longitude", "type_id", "type_info_id", "typeName", "distinct"};
	static final String[] GOOD = {"id", "name", "time", "status", "garde", "app_pic", "pc_pic", "app_banner", "merchant_id",
			"is_physical:i", "seckill:i", "begin_time", "end_time", "num", "sales_num", "group_price", "admin_id",
			"usetime_des", "group_name", "price", "good_info", "group_rules", "collect_num", "two_dimension", "evaluate_num"};
	static final String[] VOUCHER = {"id", "name", "value", "source", "status", "app_pic", "pc_pic", "app_banner",
			"merchant_id", "isChainStore", "merchantName", "satisfiedAmount", "isSuperpose", "num", "sales_num",
			"group_rules", "backInfo", "adminId", "needPoints", "before_price", "now_price", "instructions",
			"vouchers_desc", "validTimeBegin", "validTimeEnd", "buyTimeBegin", "buyTimeEnd"};
	static final String[] POINT = {"id", "name", "app_pic", "pc_pic", "app_banner", "merchant_id", "admin_id", "num",
			"sales_num", "good_info", "exchange_info", "required_point", "is_physical:i", "begin_time", "end_time"};
	static final String[] ORDER = {"id", "type", "status", "vip_id", "merchant_id", "serial_number", "object_id",
			"group_num", "group_price", "free_integral", "date_time", "pay_time", "pay_money", "pay_integral", "pay_type",
			"address_id", "is_physical:i", "is_evaluate:i", "message", "offset_money", "refund_msg", "pay_id"};
	static final String[] ADDRESS = {"id", "vipId", "name", "phone", "provinceCity", "addressDetaile", "postcode", "isDefault:i"};
	static final String[] EVALUATE = {"id", "type", "time", "info", "garde", "vip_id", "vip_app_name", "merchant_id",
			"merchant_good_id"};
	static final String[] PICTURE = {"id", "merchantId", "merchantGoodId", "pic", "pic1", "pic2", "pic3", "pic4", "depict"};
	static final String[] VIP_VOUCHER = {"id", "type", "serialNumber", "vipId", "vouchersId", "orderId", "getTime", "useTime"};
	static final String[] TYPE = {"id", "name", "code"};
	static final String[] TYPE_INFO = {"id", "name", "type_id", "code"};

	private final Store db;
	private final Random random = new Random();
	private final Map<String, String> codes = new HashMap<String, String>();

	Api(Store db) {
		this.db = db;
	}

	// ---------------------------------------------------------------- users

	public Object welcome_getVaildCode(Req r) {
		String phone = r.s("username");
		if (phone.isEmpty()) {
			return reply(0, map("result", ""));
		}
		String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return reply(1, map("result", code));
	}

	public Object welcome_register(Req r) {
		String phone = r.s("username");
		if (phone.isEmpty() || r.s("password").isEmpty() || !r.s("code").equals(codes.get(phone))) {
			return reply(0, map("result", "fail"));
		}
		if (vipByPhone(phone) != null) {
			return reply(1, map("result", "fail"));
		}
		Row v = db.add("vip", row("name", phone, "password", r.s("password"), "phone", phone, "app_name", phone,
				"address", "", "age", "", "sex", "", "time", now(), "mintegral", "0", "account_balance", "0.00",
				"cash_flow", "0", "water_flow", "0", "order_id", "", "vipPic", ""));
		points(v, toInt(db.setting("registerPoints")), "注册赠送");
		return reply(1, map("result", "success", "vip", pick(v, "id", "name", "address")));
	}

	public Object welcome_login(Req r) {
		Row v = vipByPhone(r.s("username"));
		if (v == null || !v.s("password").equalsIgnoreCase(r.s("password")) || r.s("password").isEmpty()) {
			return reply(0, map("address", "", "name", "", "id", ""));
		}
		return reply(1, pick(v, "address", "name", "id"));
	}

	public Object welcome_updatePassword(Req r) {
		Row v = vipByPhone(r.s("username"));
		if (v == null || r.s("password").isEmpty() || !r.s("code").equals(codes.get(r.s("username")))) {
			return mark(0);
		}
		v.put("password", r.s("password"));
		return mark(1);
	}

	public Object welcome_getVipById(Req r) {
		Row v = db.get("vip", r.s("id"));
		return v == null ? mark(0) : reply(1, pick(v, VIP));
	}

	public Object welcome_updateVip(Req r) {
		Row v = db.get("vip", r.s("id"));
		if (v == null || r.s("app_name").isEmpty()) {
			return mark(0);
		}
		v.put("app_name", r.s("app_name"));
		return mark(1);
	}

	public Object welcome_addVipPic(Req r) {
		Row v = db.get("vip", r.s("id"));
		byte[] pic = r.files.get("userPic");
		if (v == null || pic == null || pic.length == 0) {
			return mark(0);
		}
		String name = "vip_" + v.s("id") + "_" + now() + ".jpg";
		db.uploads.put(name, pic);
		v.put("vipPic", name);
		return reply(1, map("vipPic", name));
	}

	// ---------------------------------------------------------------- home, discover, lists, search

	public Object appHomePage_getHomePageAll(Req r) {
		double[] here = here(r);
		List<Row> guess = merchants(db.all("merchant"), here);
		if (here == null) {
			Collections.sort(guess, desc("garde"));
		}
		List<Object> ads = new ArrayList<Object>();
		List<Row> adRows = new ArrayList<Row>(db.all("ad"));
		Collections.sort(adRows, asc("sort"));
		for (Row a : adRows) {
			ads.add(pick(a, "id", "name", "objectId", "sort:i", "type:i", "pic"));
		}
		return reply(1, map("type", list(db.all("type"), TYPE), "ads", ads,
				"GuessYouLike", list(guess.subList(0, Math.min(5, guess.size())), MERCHANT),
				"homePagePic", list(db.all("homePic"), "id", "name", "code", "pic")));
	}

	public Object appHomePage_getFindPage(Req r) {
		List<Object> types = new ArrayList<Object>();
		for (Row t : db.all("type")) {
			Map<String, Object> m = pick(t, TYPE);
			m.put("typeInfo", list(db.where("typeInfo", "type_id", t.s("id")), TYPE_INFO));
			types.add(m);
		}
		return reply(1, map("typeAndTypeInfo", types, "merchantList", list(merchants(db.all("merchant"), here(r)), MERCHANT)));
	}

	public Object appHomePage_doubleQueryMerchant(Req r) {
		String typeId = r.s("typeId"), typeInfo = r.s("typeInfoSql"), district = r.s("districtSql"), sort = r.s("sortSql");
		List<Row> found = new ArrayList<Row>();
		for (Row m : db.all("merchant")) {
			if ((typeId.isEmpty() || typeId.equals("0") || m.s("type_id").equals(typeId))
					&& (typeInfo.isEmpty() || typeInfo.equals("0") || m.s("type_info_id").equals(typeInfo))
					&& (district.isEmpty() || district.equals("No") || m.s("district").equals(district))) {
				found.add(m);
			}
		}
		found = merchants(found, here(r));
		if (sort.equals("garde") || sort.equals("evaluateCount")) {
			Collections.sort(found, desc(sort));
		}
		return found.isEmpty() ? mark(0) : reply(1, list(found, MERCHANT));
	}

	public Object appHomePage_findTypeInfoAndMerchantByType(Req r) {
		String typeId = r.s("typeId");
		return reply(1, map("mList", list(merchants(db.where("merchant", "type_id", typeId), here(r)), MERCHANT),
				"typeInfoList", list(db.where("typeInfo", "type_id", typeId), TYPE_INFO)));
	}

	/** The 天天特价 merchants: those with a deal whose special code is the one asked (the tejia pictures' "05"). */
	public Object appHomePage_getEverydaySpecial(Req r) {
		List<Row> found = new ArrayList<Row>();
		for (Row m : db.all("merchant")) {
			for (Row g : db.where("good", "merchant_id", m.s("id"))) {
				if (!r.s("code").isEmpty() && g.s("special").equals(r.s("code")) && !found.contains(m)) {
					found.add(m);
				}
			}
		}
		return found.isEmpty() ? mark(0) : reply(1, list(merchants(found, here(r)), MERCHANT));
	}

	/** The meiri and tehui goods lists: deals whose special code is the one asked. */
	public Object appHomePage_getEverydaySpecialGood(Req r) {
		List<Row> found = new ArrayList<Row>();
		for (Row m : merchants(db.all("merchant"), here(r))) {
			for (Row g : db.where("good", "merchant_id", m.s("id"))) {
				if (!r.s("code").isEmpty() && g.s("special").equals(r.s("code"))) {
					found.add(good(g, ""));
				}
			}
		}
		return found.isEmpty() ? mark(0) : reply(1, list(found, GOOD));
	}

	public Object appMerchant_findAllMerchant(Req r) {
		return reply(1, list(merchants(db.all("merchant"), here(r)), MERCHANT));
	}

	public Object appHomePage_searchMerchantOrMerchantGood(Req r) {
		String word = r.s("likeName").toLowerCase(Locale.ROOT);
		List<Row> found = new ArrayList<Row>();
		boolean shops = r.s("searchType").equals("Merchant");
		for (Row x : db.all(shops ? "merchant" : "good")) {
			String text = (x.s("name") + " " + (shops ? x.s("typeName") + " " + x.s("address") : x.s("good_info"))).toLowerCase(Locale.ROOT);
			if (!word.isEmpty() && text.contains(word)) {
				found.add(shops ? merchant(x, null) : good(x, ""));
			}
		}
		return found.isEmpty() ? mark(0) : reply(1, list(found, shops ? MERCHANT : GOOD));
	}

	// ---------------------------------------------------------------- shop and deal details, favourites

	public Object appMerchant_findMerchantById(Req r) {
		Row m = db.get("merchant", r.s("id"));
		if (m == null) {
			return mark(0);
		}
		List<Row> goods = new ArrayList<Row>();
		for (Row g : db.where("good", "merchant_id", m.s("id"))) {
			goods.add(good(g, r.s("vipId")));
		}
		List<Row> near = new ArrayList<Row>();
		double[] shop = {toDouble(m.s("longitude")), toDouble(m.s("latitude"))};
		for (Row other : merchants(db.all("merchant"), shop)) {
			for (Row g : db.where("good", "merchant_id", other.s("id"))) {
				if (!other.s("id").equals(m.s("id")) && near.size() < 4) {
					near.add(good(g, r.s("vipId")));
				}
			}
		}
		return reply(1, map("isExitsMyFavorite", favorite(r.s("vipId"), "merchantId", m.s("id")) == null ? 0 : 1,
				"Merchant", pick(merchant(m, here(r)), MERCHANT), "merchantGoodList", list(goods, GOOD),
				"nearMgList", list(near, GOOD), "evaluateList", list(newestFirst(db.where("evaluate", "merchant_id", m.s("id"))), EVALUATE)));
	}

	public Object appMerchantGood_findMerchantGoodById(Req r) {
		Row g = db.get("good", r.s("id"));
		if (g == null) {
			return mark(0);
		}
		List<Row> hot = new ArrayList<Row>(db.all("good"));
		hot.remove(g);
		Collections.sort(hot, desc("sales_num"));
		List<Row> shops = new ArrayList<Row>();
		Row m = db.get("merchant", g.s("merchant_id"));
		if (m != null) {
			shops.add(merchant(m, here(r)));
		}
		return reply(1, map("isExitsMyFavorite", favorite(r.s("vipId"), "merchantGoodId", g.s("id")) == null ? 0 : 1,
				"mgCount", shops.size(), "MerchantGood", pick(good(g, r.s("vipId")), GOOD),
				"evaluateList", list(newestFirst(db.where("evaluate", "merchant_good_id", g.s("id"))), EVALUATE),
				"hotList", list(hot.subList(0, Math.min(4, hot.size())), GOOD), "mList", list(shops, MERCHANT)));
	}

	public Object appMerchant_findMerchantGoodsPic(Req r) {
		Row m = db.get("merchant", r.s("id"));
		List<Row> pics = new ArrayList<Row>();
		for (Row p : db.where("picture", "merchantId", r.s("id"))) {
			if (p.s("merchantGoodId").isEmpty()) {
				pics.add(p);
			}
		}
		Object shop = m == null ? map("name", "", "content", "", "address", "") : pick(merchant(m, null), MERCHANT);
		return reply(1, map("Merchant", shop, "MerchantGoodsPic", list(pics, PICTURE)));
	}

	public Object appMerchantGood_findMerchantGoodsPic(Req r) {
		Row g = db.get("good", r.s("id"));
		Object good = g == null ? map("name", "", "good_info", "", "group_rules", "") : pick(g, GOOD);
		return reply(g == null ? 0 : 1, map("MerchantGood", good,
				"MerchantGoodsPic", list(db.where("picture", "merchantGoodId", r.s("id")), PICTURE)));
	}

	public Object appMyFavorite_saveMyFavorite(Req r) {
		String key = r.s("merchantId").isEmpty() ? "merchantGoodId" : "merchantId";
		String id = r.s(key);
		if (db.get("vip", r.s("vipId")) == null || db.get(key.equals("merchantId") ? "merchant" : "good", id) == null) {
			return mark(0);
		}
		if (favorite(r.s("vipId"), key, id) == null) {
			db.add("favorite", row("vipId", r.s("vipId"), key, id));
		}
		return mark(1);
	}

	public Object appMyFavorite_deleteMyFavorite(Req r) {
		String key = r.s("merchantId").isEmpty() ? "merchantGoodId" : "merchantId";
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		db.all("favorite").remove(favorite(r.s("vipId"), key, r.s(key)));
		return mark(1);
	}

	public Object appMyFavorite_findMyFavoriteMerchantByVipId(Req r) {
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		List<Row> shops = new ArrayList<Row>();
		for (Row f : db.where("favorite", "vipId", r.s("vipId"))) {
			Row m = db.get("merchant", f.s("merchantId"));
			if (m != null) {
				shops.add(merchant(m, here(r)));
			}
		}
		return reply(1, list(shops, MERCHANT));
	}

	public Object appMyFavorite_findMyFavoriteMerchantGoodByVipId(Req r) {
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		List<Row> goods = new ArrayList<Row>();
		for (Row f : db.where("favorite", "vipId", r.s("vipId"))) {
			Row g = db.get("good", f.s("merchantGoodId"));
			if (g != null) {
				goods.add(good(g, r.s("vipId")));
			}
		}
		return reply(1, list(goods, GOOD));
	}

	// ---------------------------------------------------------------- reviews

	public Object appEvaluate_findEvaluateByMerchantId(Req r) {
		return reply(1, list(newestFirst(db.where("evaluate", "merchant_id", r.s("merchant_id"))), EVALUATE));
	}

	public Object appEvaluate_findEvaluateByMerchantGoodId(Req r) {
		return reply(1, list(newestFirst(db.where("evaluate", "merchant_good_id", r.s("merchant_good_id"))), EVALUATE));
	}

	/** A review of the vip's order, once: the shop's grade becomes the running average, the order is marked reviewed. */
	public Object appEvaluate_saveEvaluate(Req r) {
		Row v = db.get("vip", r.s("vip_id"));
		Row o = db.get("order", r.s("order_id"));
		int garde = toInt(r.s("garde"));
		if (v == null || o == null || !o.s("vip_id").equals(v.s("id")) || o.s("is_evaluate").equals("1") || garde < 1 || garde > 5) {
			return mark(0);
		}
		String goodId = o.s("type").equals("1") ? o.s("object_id") : "";
		db.add("evaluate", row("type", "1", "time", now(), "info", r.s("info"), "garde", String.valueOf(garde),
				"vip_id", v.s("id"), "vip_app_name", v.s("app_name"), "merchant_id", o.s("merchant_id"),
				"merchant_good_id", goodId, "order_id", o.s("id")));
		o.put("is_evaluate", "1");
		Row g = db.get("good", goodId);
		if (g != null) {
			g.put("evaluate_num", String.valueOf(toInt(g.s("evaluate_num")) + 1));
		}
		Row m = db.get("merchant", o.s("merchant_id"));
		if (m != null) {
			int count = toInt(m.s("evaluateCount"));
			double grade = (toDouble(m.s("garde")) * count + garde) / (count + 1);
			m.put("evaluateCount", String.valueOf(count + 1));
			m.put("garde", String.format(Locale.US, "%.1f", grade));
		}
		return mark(1);
	}

	// ---------------------------------------------------------------- vouchers

	public Object appMerchant_findAllMerchantAndVoucher(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Row m : merchants(db.all("merchant"), here(r))) {
			List<Row> vouchers = new ArrayList<Row>();
			for (Row v : db.where("voucher", "merchant_id", m.s("id"))) {
				if (v.s("status").equals("1")) {
					vouchers.add(voucher(v));
				}
			}
			if (!vouchers.isEmpty()) {
				out.add(map("name", m.s("name"), "distinct", m.s("distinct"), "vouchers", list(vouchers, VOUCHER)));
			}
		}
		return out.isEmpty() ? mark(0) : reply(1, out);
	}

	/** A voucher and the shops where it is valid: its own, or every shop for a chain (platform) voucher. */
	public Object appVoucher_findVoucherAndLikeMerchant(Req r) {
		Row v = db.get("voucher", r.s("id"));
		if (v == null) {
			return mark(0);
		}
		List<Row> shops = v.s("isChainStore").equals("1") ? db.all("merchant") : db.where("merchant", "id", v.s("merchant_id"));
		return reply(1, map("vouchers", pick(voucher(v), VOUCHER), "mList", list(merchants(shops, here(r)), MERCHANT)));
	}

	public Object appVipVouchersInfo_findVipVouchersInfoUsedByVipId(Req r) {
		return vipVouchers(r.s("vipId"), "1");
	}

	public Object appVipVouchersInfo_findVipVouchersInfoNotUseByVipId(Req r) {
		return vipVouchers(r.s("vipId"), "2");
	}

	/** The vip's unused vouchers valid at the shop for the amount: type is the voucher kind 1 to 4. */
	public Object appVipVouchersInfo_findUsableVipVouchersInfo(Req r) {
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		List<Object> out = new ArrayList<Object>();
		for (Row vv : db.where("vipVoucher", "vipId", r.s("vipId"))) {
			Row v = db.get("voucher", vv.s("vouchersId"));
			if (vv.s("type").equals("2") && usable(v, r.s("merchant_id"), toDouble(r.s("money")))) {
				out.add(map("type", toInt(v.s("source")), "vipVouchersInfoId", toInt(vv.s("id")),
						"voucher", pick(v, "name", "value", "satisfiedAmount")));
			}
		}
		return reply(1, out);
	}

	// ---------------------------------------------------------------- buying and orders

	public Object appVipOrder_buy(Req r) {
		String problem = buyProblem(db.get("vip", r.s("buyVipId")), r.s("buyType"), r.s("buyObjectId"), r.s("buyNum"));
		return reply(1, map("result", problem == null ? "success" : "fail", "message", problem == null ? "可以购买" : problem));
	}

	/**
	 * Creates an order (id 0) or takes the vip's unpaid order (id), then pays it: points for pay_type
	 * "o" (points items), the balance for 1; 2 (WeChat) and 4 (UnionPay, answered with id and tn) stay
	 * unpaid until paySuccess. The amount is the stored unit price times the quantity, less the
	 * voucher deduction sent (only with usable vouchers of the vip, at most the total).
	 */
	public Object appVipOrder_submitVipOrder(Req r) {
		Row v = db.get("vip", r.s("vip_id"));
		Row o = null;
		if (toInt(r.s("id")) != 0) {
			o = db.get("order", r.s("id"));
			if (v == null || o == null || !o.s("vip_id").equals(v.s("id")) || !o.s("status").equals("1")) {
				return refuse("订单不能支付");
			}
		}
		String type = o == null ? r.s("type") : o.s("type");
		String problem = buyProblem(v, type, o == null ? r.s("object_id") : o.s("object_id"), o == null ? r.s("group_num") : o.s("group_num"));
		if (problem != null) {
			return refuse(problem);
		}
		if (o == null) {
			Row x = object(type, r.s("object_id"));
			o = row("type", type, "status", "1", "vip_id", v.s("id"), "merchant_id", x.s("merchant_id"),
					"serial_number", "", "object_id", x.s("id"), "group_num", String.valueOf(toInt(r.s("group_num"))),
					"group_price", type.equals("1") ? x.s("group_price") : type.equals("2") ? x.s("now_price") : "",
					"free_integral", "0", "date_time", now(), "pay_time", "", "pay_money", "0.00", "pay_integral", "0",
					"pay_type", "", "address_id", "", "is_physical", type.equals("2") ? "1" : x.s("is_physical"),
					"is_evaluate", "0", "message", r.s("message"), "offset_money", "0.00", "refund_msg", "", "pay_id", "",
					"vouchers", "");
		}
		String payType = r.s("pay_type");
		boolean points = type.equals("3");
		if (points != payType.equals("o")) {
			return refuse("支付方式有误");
		}
		String addressId = r.s("address_id").equals("0") ? "" : r.s("address_id");
		if (!addressId.isEmpty()) {
			Row a = db.get("address", addressId);
			if (a == null || !a.s("vipId").equals(v.s("id"))) {
				return refuse("收货地址无效");
			}
		} else {
			addressId = o.s("address_id");
		}
		if (o.s("is_physical").equals("0") && addressId.isEmpty()) {
			return refuse("请选择收货地址");
		}
		int n = toInt(o.s("group_num"));
		double total = points ? 0 : toDouble(o.s("group_price")) * n;
		String ids = r.s("vipVouchersInfoIdStr");
		double offset = 0;
		for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
			Row vv = db.get("vipVoucher", id.trim());
			if (vv == null || !vv.s("vipId").equals(v.s("id")) || !vv.s("type").equals("2")
					|| !usable(db.get("voucher", vv.s("vouchersId")), o.s("merchant_id"), total)) {
				return refuse("优惠券不可用");
			}
			offset = Math.max(0, Math.min(total, toDouble(r.s("offset_money"))));
		}
		double pay = total - offset;
		int need = points ? n * toInt(object("3", o.s("object_id")).s("required_point")) : 0;
		if (payType.equals("1") && toDouble(v.s("account_balance")) + 0.001 < pay) {
			return refuse("余额不足");
		}
		o.put("pay_type", payType);
		o.put("address_id", addressId);
		o.put("vouchers", ids);
		o.put("offset_money", money(offset));
		o.put("pay_money", money(pay));
		o.put("pay_integral", String.valueOf(need));
		if (o.s("id").isEmpty()) {
			db.add("order", o);
			o.put("serial_number", serial("D", o.s("id")));
		}
		if (points) {
			points(v, -need, "积分兑换");
			settle(o, ids);
		} else if (payType.equals("1")) {
			v.put("account_balance", money(toDouble(v.s("account_balance")) - pay));
			wallet(v, "消费", 0, pay);
			settle(o, ids);
		} else if (payType.equals("4")) {
			o.put("pay_id", "TN" + o.s("serial_number") + String.format(Locale.US, "%04d", random.nextInt(10000)));
			return reply(1, map("id", toInt(o.s("id")), "tn", o.s("pay_id")));
		}
		return reply(1, pick(o, ORDER));
	}

	/** The outside payment of an unpaid order went through. */
	public Object appVipOrder_paySuccess(Req r) {
		Row o = db.get("order", r.s("id"));
		if (o == null || !o.s("status").equals("1")) {
			return mark(0);
		}
		settle(o, r.s("vipVouchersInfoIdStr").isEmpty() ? o.s("vouchers") : r.s("vipVouchersInfoIdStr"));
		return reply(1, pick(o, ORDER));
	}

	public Object appVipOrder_applyForRefund(Req r) {
		Row o = db.get("order", r.s("id"));
		if (o == null || !"2 3 8".contains(o.s("status")) || o.s("status").isEmpty()) {
			return mark(0);
		}
		o.put("status", "6");
		o.put("refund_msg", r.s("refund_msg"));
		return mark(1);
	}

	/** Cancels an unpaid order (nothing was taken for it yet). */
	public Object appVipOrder_deleteVipOrder(Req r) {
		Row o = db.get("order", r.s("id"));
		if (o == null || !o.s("status").equals("1")) {
			return mark(0);
		}
		db.all("order").remove(o);
		return mark(1);
	}

	/** Current orders: unpaid, paid, shipped, refund asked or refused. */
	public Object appVipOrder_findNowVipOrderByVipId(Req r) {
		return orders(r.s("vip_id"), "12368");
	}

	/** Finished orders: received, used, refunded. */
	public Object appVipOrder_findHistoryVipOrderByVipId(Req r) {
		return orders(r.s("vip_id"), "457");
	}

	/** The admin's side, as HTTP: ?id=<order id or serial number>&status=<1..8>. */
	public Object admin_setOrderStatus(Req r) {
		return mark(setOrderStatus(r.s("id"), r.s("status")) ? 1 : 0);
	}

	boolean setOrderStatus(String idOrSerial, String status) {
		Row o = db.get("order", idOrSerial);
		if (o == null && !db.where("order", "serial_number", idOrSerial).isEmpty()) {
			o = db.where("order", "serial_number", idOrSerial).get(0);
		}
		if (o == null || status.length() != 1 || !"12345678".contains(status)) {
			return false;
		}
		Row v = db.get("vip", o.s("vip_id"));
		if (status.equals("7") && !o.s("status").equals("7") && v != null) {
			if (o.s("pay_type").equals("1")) {
				v.put("account_balance", money(toDouble(v.s("account_balance")) + toDouble(o.s("pay_money"))));
				wallet(v, "退款", 1, toDouble(o.s("pay_money")));
			}
			points(v, toInt(o.s("pay_integral")), "积分退还");
		}
		o.put("status", status);
		return true;
	}

	// ---------------------------------------------------------------- addresses

	public Object appVipAddress_findAllVipAddressByVipId(Req r) {
		List<Row> rows = db.where("address", "vipId", r.s("vipId"));
		Collections.sort(rows, desc("isDefault"));
		return rows.isEmpty() ? mark(0) : reply(1, list(rows, ADDRESS));
	}

	public Object appVipAddress_saveVipAddress(Req r) {
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		address(db.add("address", row("vipId", r.s("vipId"))), r);
		return mark(1);
	}

	public Object appVipAddress_updateVipAddress(Req r) {
		Row a = db.get("address", r.s("id"));
		if (a == null || (!r.s("vipId").isEmpty() && db.get("vip", r.s("vipId")) == null)) {
			return mark(0);
		}
		if (!r.s("vipId").isEmpty()) {
			a.put("vipId", r.s("vipId"));
		}
		address(a, r);
		return mark(1);
	}

	public Object appVipAddress_deleteVipAddress(Req r) {
		return mark(db.all("address").remove(db.get("address", r.s("id"))) ? 1 : 0);
	}

	// ---------------------------------------------------------------- wallet

	public Object appMyWalletInfo_findAllMyWalletInfo(Req r) {
		if (db.get("vip", r.s("vipId")) == null) {
			return mark(0);
		}
		return reply(1, list(newestFirst(db.where("wallet", "vipId", r.s("vipId"))),
				"id", "time", "serialNumber", "typeInfo", "incomeOrExpenses:i", "money"));
	}

	/** A paid recharge: the balance grows by money. */
	public Object appMyWalletInfo_saveMyWalletInfo(Req r) {
		Row v = db.get("vip", r.s("vipId"));
		double amount = toDouble(r.s("money"));
		if (v == null || !(amount > 0)) {
			return mark(0);
		}
		v.put("account_balance", money(toDouble(v.s("account_balance")) + amount));
		wallet(v, "充值", 1, amount);
		return mark(1);
	}

	public Object appWithdrawMoneyInfo_saveAppWithdrawMoneyInfo(Req r) {
		Row v = db.get("vip", r.s("vip_id"));
		double amount = toDouble(r.s("money"));
		if (v == null || !(amount > 0) || amount > toDouble(v.s("account_balance")) + 0.001) {
			return mark(0);
		}
		Row w = db.add("withdraw", row("vip_id", v.s("id"), "name", r.s("name"), "bank_account", r.s("bank_account"),
				"bank_name", r.s("bank_name"), "money", money(amount), "cost", "0.00", "status", "1", "begin_time", now(),
				"end_time", ""));
		v.put("account_balance", money(toDouble(v.s("account_balance")) - amount));
		wallet(v, "提现", 0, amount);
		return reply(1, pick(w, "id", "vip_id", "name", "bank_account", "bank_name", "money", "cost", "status",
				"begin_time", "end_time"));
	}

	// ---------------------------------------------------------------- points

	public Object appVipPointInfo_findVipPointInfoByVipId(Req r) {
		Row v = db.get("vip", r.s("vipId"));
		if (v == null) {
			return mark(0);
		}
		return reply(1, map("vip", pick(v, VIP), "list", list(newestFirst(db.where("pointInfo", "vipId", v.s("id"))),
				"id", "typeName", "time", "serialNumber", "isAdd:i", "vipId", "score")));
	}

	public Object apppoint_findPointMall(Req r) {
		Row v = db.get("vip", r.s("vipId"));
		if (v == null) {
			return mark(0);
		}
		return reply(1, map("vip", pick(v, VIP), "pointList", list(db.all("point"), POINT),
				"adList", list(db.all("mallAd"), "id", "name", "sort:i", "pic")));
	}

	public Object apppoint_findAllPoints(Req r) {
		return reply(1, list(db.all("point"), POINT));
	}

	public Object apppoint_findPointsById(Req r) {
		Row p = db.get("point", r.s("id"));
		return p == null ? mark(0) : reply(1, pick(p, POINT));
	}

	// ---------------------------------------------------------------- settings, feedback, invite

	public Object appSetInfo_submitVipOpinion(Req r) {
		if (r.s("vipOpinion").isEmpty()) {
			return reply(1, map("result", "fail"));
		}
		db.add("opinion", row("vipId", r.s("vipId"), "text", r.s("vipOpinion"), "time", now()));
		return reply(1, map("result", "success"));
	}

	public Object appSetInfo_getPayHelp(Req r) {
		return reply(1, map("payHelp", db.setting("payHelp")));
	}

	public Object appSetInfo_getAboutUs(Req r) {
		return reply(1, map("aboutUs", db.setting("aboutUs")));
	}

	public Object appSetInfo_getInviteUrl(Req r) {
		Row v = db.get("vip", r.s("vipId"));
		return v == null ? mark(0) : reply(1, map("url", db.setting("inviteUrl") + "?vipId=" + v.s("id")));
	}

	/** A reported share earns the share points. */
	public Object appSetInfo_shareSuccess(Req r) {
		Row v = db.get("vip", r.s("vipId"));
		if (v == null) {
			return mark(0);
		}
		int award = toInt(db.setting("sharePoints"));
		points(v, award, "分享奖励");
		return reply(1, "分享成功，获得" + award + "积分");
	}

	// ---------------------------------------------------------------- helpers

	private Row vipByPhone(String phone) {
		List<Row> found = db.where("vip", "name", phone);
		return phone.isEmpty() || found.isEmpty() ? null : found.get(0);
	}

	private Row object(String type, String id) {
		return db.get(type.equals("1") ? "good" : type.equals("2") ? "voucher" : type.equals("3") ? "point" : "", id);
	}

	/** Why the vip cannot buy n of the object now, or null when it can. */
	private String buyProblem(Row v, String type, String id, String num) {
		Row x = object(type, id);
		int n = toInt(num);
		if (v == null) {
			return "请先登录";
		}
		if (x == null) {
			return "商品不存在";
		}
		if (n < 1) {
			return "购买数量有误";
		}
		if (toInt(x.s("num")) < n) {
			return "库存不足";
		}
		boolean voucher = type.equals("2");
		if (!inTime(x.get(voucher ? "buyTimeBegin" : "begin_time"), x.get(voucher ? "buyTimeEnd" : "end_time"))) {
			return "不在购买时间内";
		}
		if (type.equals("3") && toInt(v.s("mintegral")) < n * toInt(x.s("required_point"))) {
			return "积分不足";
		}
		return null;
	}

	/** Marks the order paid: stock and sales move, the vouchers used on it are spent, bought vouchers are handed out. */
	private void settle(Row o, String voucherIds) {
		o.put("status", "2");
		o.put("pay_time", now());
		int n = toInt(o.s("group_num"));
		Row x = object(o.s("type"), o.s("object_id"));
		if (x != null) {
			x.put("num", String.valueOf(Math.max(0, toInt(x.s("num")) - n)));
			x.put("sales_num", String.valueOf(toInt(x.s("sales_num")) + n));
		}
		for (String id : voucherIds.isEmpty() ? new String[0] : voucherIds.split(",")) {
			Row vv = db.get("vipVoucher", id.trim());
			if (vv != null && vv.s("vipId").equals(o.s("vip_id")) && vv.s("type").equals("2")) {
				vv.put("type", "1");
				vv.put("useTime", now());
				vv.put("orderId", o.s("id"));
			}
		}
		for (int i = 0; o.s("type").equals("2") && i < n; i++) {
			Row vv = db.add("vipVoucher", row("type", "2", "vipId", o.s("vip_id"), "vouchersId", o.s("object_id"),
					"orderId", "", "getTime", now(), "useTime", ""));
			vv.put("serialNumber", serial("V", vv.s("id")));
		}
	}

	private boolean usable(Row voucher, String merchantId, double amount) {
		if (voucher == null || !(voucher.s("isChainStore").equals("1") || voucher.s("merchant_id").equals(merchantId))) {
			return false;
		}
		boolean threshold = voucher.s("source").equals("1") || voucher.s("source").equals("2");
		return (!threshold || Double.isNaN(amount) || amount >= toDouble(voucher.s("satisfiedAmount")))
				&& inTime(voucher.get("validTimeBegin"), voucher.get("validTimeEnd"));
	}

	private Object vipVouchers(String vipId, String type) {
		if (db.get("vip", vipId) == null) {
			return reply(0, new ArrayList<Object>());
		}
		List<Object> out = new ArrayList<Object>();
		for (Row vv : newestFirst(db.where("vipVoucher", "vipId", vipId))) {
			Row v = db.get("voucher", vv.s("vouchersId"));
			if (vv.s("type").equals(type) && v != null) {
				out.add(map("Vouchers", pick(voucher(v), VOUCHER), "vipVouchersInfo", pick(vv, VIP_VOUCHER)));
			}
		}
		return reply(1, out);
	}

	private Object orders(String vipId, String statuses) {
		if (db.get("vip", vipId) == null) {
			return mark(0);
		}
		List<Object> out = new ArrayList<Object>();
		for (Row o : newestFirst(db.where("order", "vip_id", vipId))) {
			if (!statuses.contains(o.s("status"))) {
				continue;
			}
			Row x = object(o.s("type"), o.s("object_id"));
			String[] keys = o.s("type").equals("1") ? GOOD : o.s("type").equals("2") ? VOUCHER : POINT;
			Row a = db.get("address", o.s("address_id"));
			out.add(map("orderInfo", pick(o, ORDER),
					"Obejct", x == null ? null : pick(o.s("type").equals("1") ? good(x, vipId) : o.s("type").equals("2") ? voucher(x) : x, keys),
					"VipAddress", a == null ? null : pick(a, ADDRESS)));
		}
		return reply(1, out);
	}

	private void address(Row a, Req r) {
		for (String k : new String[] {"name", "phone", "provinceCity", "addressDetaile", "postcode"}) {
			a.put(k, r.s(k));
		}
		a.put("isDefault", r.s("isDefault").equals("1") ? "1" : "0");
		if (a.s("isDefault").equals("1")) {
			for (Row other : db.where("address", "vipId", a.s("vipId"))) {
				if (other != a) {
					other.put("isDefault", "0");
				}
			}
		}
	}

	private Row favorite(String vipId, String key, String id) {
		for (Row f : db.where("favorite", "vipId", vipId)) {
			if (!id.isEmpty() && f.s(key).equals(id)) {
				return f;
			}
		}
		return null;
	}

	private void points(Row v, int delta, String typeName) {
		if (delta == 0) {
			return;
		}
		v.put("mintegral", String.valueOf(toInt(v.s("mintegral")) + delta));
		Row p = db.add("pointInfo", row("vipId", v.s("id"), "typeName", typeName, "time", now(),
				"isAdd", delta > 0 ? "1" : "0", "score", String.valueOf(Math.abs(delta))));
		p.put("serialNumber", serial("P", p.s("id")));
	}

	private void wallet(Row v, String typeInfo, int income, double amount) {
		Row w = db.add("wallet", row("vipId", v.s("id"), "time", now(), "typeInfo", typeInfo,
				"incomeOrExpenses", String.valueOf(income), "money", money(amount)));
		w.put("serialNumber", serial("W", w.s("id")));
	}

	/** Copies of the merchants with their distance from here; nearest first when here is known. */
	private List<Row> merchants(List<Row> rows, final double[] here) {
		List<Row> out = new ArrayList<Row>();
		for (Row m : rows) {
			out.add(merchant(m, here));
		}
		if (here != null) {
			Collections.sort(out, new Comparator<Row>() {
				public int compare(Row a, Row b) {
					return Double.compare(meters(here, a), meters(here, b));
				}
			});
		}
		return out;
	}

	private Row merchant(Row m, double[] here) {
		Row copy = copy(m);
		copy.put("distinct", distinct(here, m));
		return copy;
	}

	private Row good(Row g, String vipId) {
		Row copy = copy(g);
		copy.put("collect_num", favorite(vipId, "merchantGoodId", g.s("id")) == null ? "0" : "1");
		return copy;
	}

	private Row voucher(Row v) {
		Row copy = copy(v);
		Row m = db.get("merchant", v.s("merchant_id"));
		copy.put("merchantName", m == null ? "" : m.s("name"));
		return copy;
	}

	private static Row copy(Row r) {
		Row copy = new Row();
		copy.putAll(r);
		return copy;
	}

	/** The request's longitude and latitude, or null when they are missing or no numbers. */
	private static double[] here(Req r) {
		double lon = toDouble(r.s("longitude")), lat = toDouble(r.s("latitude"));
		if (Double.isNaN(lon) || Double.isNaN(lat) || Math.abs(lat) > 90 || Math.abs(lon) > 180 || (lon == 0 && lat == 0)) {
			return null;
		}
		return new double[] {lon, lat};
	}

	private static double meters(double[] here, Row m) {
		double lat1 = Math.toRadians(here[1]), lat2 = Math.toRadians(toDouble(m.s("latitude")));
		double dLat = lat2 - lat1, dLon = Math.toRadians(toDouble(m.s("longitude")) - here[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	private static String distinct(double[] here, Row m) {
		if (here == null) {
			return "";
		}
		double d = meters(here, m);
		if (Double.isNaN(d)) {
			return "";
		}
		return d < 1000 ? Math.round(d) + "m" : String.format(Locale.US, "%.1fkm", d / 1000);
	}

	private static boolean inTime(String begin, String end) {
		long t = System.currentTimeMillis();
		return (begin == null || begin.isEmpty() || Long.parseLong(begin) <= t) && (end == null || end.isEmpty() || t <= Long.parseLong(end));
	}

	private static List<Row> newestFirst(List<Row> rows) {
		Collections.sort(rows, desc("id"));
		return rows;
	}

	private static Comparator<Row> desc(final String key) {
		return new Comparator<Row>() {
			public int compare(Row a, Row b) {
				return Double.compare(toDouble(b.s(key)), toDouble(a.s(key)));
			}
		};
	}

	private static Comparator<Row> asc(String key) {
		return Collections.reverseOrder(desc(key));
	}

	private static String serial(String prefix, String id) {
		return prefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + String.format(Locale.US, "%05d", Integer.parseInt(id));
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static int toInt(String s) {
		double d = toDouble(s);
		return Double.isNaN(d) ? 0 : (int) d;
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	// ---------------------------------------------------------------- JSON building

	static Map<String, Object> mark(int mark) {
		return map("mark", mark);
	}

	static Map<String, Object> reply(int mark, Object pageData) {
		return map("mark", mark, "pageData", pageData);
	}

	/** A refused order: mark 0 and the reason in pageData.message. */
	private static Map<String, Object> refuse(String message) {
		return reply(0, map("result", "fail", "message", message));
	}

	static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			m.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return m;
	}

	private static Row row(String... keysAndValues) {
		Row r = new Row();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			r.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return r;
	}

	/** The row's keys as JSON: text, or an integer for a key marked ":i"; a null value stays null. */
	static Map<String, Object> pick(Row r, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			if (k.endsWith(":i")) {
				String key = k.substring(0, k.length() - 2);
				m.put(key, toInt(r.s(key)));
			} else {
				m.put(k, r.get(k) == null && r.containsKey(k) ? null : r.s(k));
			}
		}
		return m;
	}

	private static List<Object> list(List<Row> rows, String... keys) {
		List<Object> out = new ArrayList<Object>();
		for (Row r : rows) {
			out.add(pick(r, keys));
		}
		return out;
	}
}
