package com.valbeno.standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valbeno.yygh.des.DesUtil;

/**
 * Personal center (GRZX_*) and associates: accounts kept in memory, seeded from pc_accounts.json.
 * Envelope {Code, Msg, resultValue}. Membership is never bought here: only a test's setVip changes it.
 */
public class PersonalCenterHandler implements Handler {
	/** The code every GRZX_GetValidCode "sends". */
	public static final String VALID_CODE = "123456";
	private static final String CAPTCHA_PNG = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAQCAIAAADrtar6AAAAIElEQVR4nGN48OLDgCCGUYtHLR61eNTiUYtHLR61GIYAwRzMW6xKrKwAAAAASUVORK5CYII=";

	private static List<JSONObject> s_accounts;
	private static final List<JSONObject> s_associates = new ArrayList<>();
	private static int s_nextUserId = 2001;
	private static int s_nextChildId = 1;

	private static synchronized List<JSONObject> accounts() throws Exception {
		if (s_accounts == null) {
			s_accounts = new ArrayList<>();
			JSONArray seed = Data.array("pc_accounts.json");
			for (int i = 0; i < seed.length(); i++) {
				s_accounts.add(seed.getJSONObject(i));
			}
		}
		return s_accounts;
	}

	/** For tests: the membership answer for this account (the stand-in itself never sells one). */
	public static synchronized void setVip(String account, int isVip) throws Exception {
		JSONObject a = byAccount(account);
		if (a != null) {
			a.put("IsVip", isVip);
		}
	}

	/** For tests: the stored record of this account, or null. */
	public static synchronized JSONObject account(String account) throws Exception {
		return byAccount(account);
	}

	/** For tests: the associates stored for this user id. */
	public static synchronized List<JSONObject> associates(String userId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : s_associates) {
			if (c.optString("OwnerId").equals(userId)) {
				list.add(c);
			}
		}
		return list;
	}

	private static JSONObject byAccount(String account) throws Exception {
		for (JSONObject a : accounts()) {
			if (a.optString("UserAccount").equals(account) || a.optString("CellPhone").equals(account)) {
				return a;
			}
		}
		return null;
	}

	private static JSONObject byUserId(String userId) throws Exception {
		for (JSONObject a : accounts()) {
			if (String.valueOf(a.optInt("UserID")).equals(userId)) {
				return a;
			}
		}
		return null;
	}

	@Override
	public Reply handle(Request r) throws Exception {
		if (r.path.endsWith("/m/App/ImgCode")) {
			// 登录页的图形验证码: 一张小图, 验证码不作校验
			return Reply.bytes("image/png", java.util.Base64.getDecoder().decode(CAPTCHA_PNG));
		}
		if (r.path.endsWith("/third/login")) {
			// GRZX_GetVHAInfo (GET, 无 functionId): 该手机号的健康档案页
			synchronized (PersonalCenterHandler.class) {
				String mobile = r.param("mobile");
				JSONObject user = mobile == null || mobile.isEmpty() ? null : byAccount(mobile);
				if (user == null) {
					return reply(4, "用户不存在", null);
				}
				return Reply.json(new JSONObject().put("targetUrl", "https://hmp-app.hcloud.example/archive?mobile=" + user.optString("CellPhone"))
						.put("ttl", 7200).put("iat", (int) (System.currentTimeMillis() / 1000)));
			}
		}
		String f = r.functionId();
		if (f == null || !f.startsWith("GRZX_")) {
			return null;
		}
		synchronized (PersonalCenterHandler.class) {
			return answer(f, r.action());
		}
	}

	private Reply answer(String f, JSONObject a) throws Exception {
		switch (f) {
		case "GRZX_Login": {
			String account = a.optString("Account");
			String password = a.optString("Password");
			if ("AES".equals(a.optString("En"))) {
				try {
					account = DesUtil.decrypt(account);
					password = DesUtil.decrypt(password);
				} catch (Exception e) {
					return reply(1, "账号或密码格式错误", null);
				}
			}
			JSONObject user = byAccount(account);
			if (user == null || !user.optString("Password").equals(password)) {
				return reply(1, "用户名或密码错误", null);
			}
			return reply(0, "登录成功", info(user));
		}
		case "GRZX_Login3": {
			// QQ登录: 按 openid 找账号, 没有则建一个
			String openId = a.optString("Account");
			if (openId.length() == 0) {
				return reply(1, "QQ登录失败", null);
			}
			JSONObject user = null;
			for (JSONObject x : accounts()) {
				if (openId.equals(x.optString("OpenId"))) {
					user = x;
				}
			}
			if (user == null) {
				user = new JSONObject().put("UserID", s_nextUserId++).put("UserGuid", "guid-" + openId).put("OpenId", openId)
						.put("UserAccount", openId).put("CellPhone", "").put("IsVip", 0).put("MobileZone", "江苏").put("VipCategory", "普通用户")
						.put("AvatarUrl", a.optString("AvatarUrl")).put("Reserve", "").put("NickName", a.optString("NickName"));
				accounts().add(user);
			}
			return reply(0, "登录成功", info(user));
		}
		case "GRZX_Logout": {
			JSONObject user = byAccount(a.optString("Account"));
			if (user == null || !user.optString("Password").equals(a.optString("Password"))) {
				return reply(1, "密码错误", null);
			}
			return reply(0, "成功", null);
		}
		case "GRZX_SetPushRelation":
			return reply(0, "成功", null);
		case "GRZX_GetValidCode":
			return reply(0, "验证码已发送", null);
		case "GRZX_CheckValidCode":
			return VALID_CODE.equals(a.optString("ValidCode")) ? reply(0, "验证成功", null) : reply(2, "验证码错误", null);
		case "GRZX_Register": {
			String phone = a.optString("CellPhone");
			if (!VALID_CODE.equals(a.optString("ValidCode"))) {
				return reply(2, "验证码错误", null);
			}
			if (byAccount(phone) != null) {
				return reply(3, "该手机号已注册", null);
			}
			JSONObject user = new JSONObject().put("UserID", s_nextUserId++).put("UserGuid", "guid-" + phone)
					.put("UserAccount", phone).put("Password", a.optString("Password")).put("CellPhone", phone)
					.put("IsVip", 0).put("MobileZone", "江苏").put("VipCategory", "普通用户").put("AvatarUrl", "").put("Reserve", "");
			accounts().add(user);
			return reply(0, "注册成功", null);
		}
		case "GRZX_ChangePwd": {
			JSONObject user = byAccount(a.optString("CellPhone"));
			if (!VALID_CODE.equals(a.optString("ValidCode")) || user == null) {
				return reply(2, "验证码错误", null);
			}
			user.put("Password", a.optString("Password"));
			return reply(0, "密码重置成功", null);
		}
		case "GRZX_GetUserInfo": {
			JSONObject user = byUserId(a.optString("UserId", a.optString("userId")));
			if (user == null) {
				return reply(4, "用户不存在", null);
			}
			JSONObject v = new JSONObject();
			for (String k : new String[] { "NickName", "UserName", "Sex", "Birthday", "Height", "Weight" }) {
				v.put(k, user.optString(k));
			}
			return reply(0, "成功", v);
		}
		case "GRZX_SaveUserInfo": {
			JSONObject user = byUserId(a.optString("UserId", a.optString("userId")));
			if (user == null) {
				return reply(4, "用户不存在", null);
			}
			for (String k : new String[] { "NickName", "UserName", "Sex", "Birthday", "Height", "Weight" }) {
				if (a.has(k)) {
					user.put(k, a.optString(k));
				}
			}
			return reply(0, "保存成功", null);
		}
		case "GRZX_BindCellPhone":
		case "GRZX_ChangeCellPhone":
		case "GRZX_UnBindCellPhone": {
			JSONObject user = byUserId(a.optString("UserId"));
			if (user == null) {
				return reply(4, "用户不存在", null);
			}
			user.put("CellPhone", f.equals("GRZX_UnBindCellPhone") ? "" : a.optString("CellPhone"));
			return reply(0, "成功", null);
		}
		case "GRZX_CheckIsVIP": {
			JSONObject user = byAccount(a.optString("CellPhone"));
			return reply(0, "成功", new JSONObject().put("IsVip", user == null ? 0 : user.optInt("IsVip")));
		}
		case "GRZX_GetMyFavoriteList":
			return reply(0, "成功", rowsOf("pc_favorites.json", a.optString("UserId")));
		case "GRZX_GetMyOrderList":
			return reply(0, "成功", rowsOf("pc_orders.json", a.optString("UserId")));
		case "GRZX_OpenVip":
		case "GRZX_SendValidCodeForBuy":
		case "GRZX_GetSmsContent":
		case "GRZX_GetSmsYZM":
		case "GRZX_GetSmsCode":
			// 订购: 此处从不完成
			return reply(9998, "订购未完成", null);
		case "GRZX_RegValidateCode":
			return reply(0, "验证码已发送", null);
		case "GRZX_GetChildUserList": {
			JSONArray list = new JSONArray();
			for (JSONObject c : s_associates) {
				if (c.optString("OwnerId").equals(a.optString("UserId", a.optString("userId")))) {
					list.put(c);
				}
			}
			return reply(0, "成功", list);
		}
		case "GRZX_SaveChildUser": {
			JSONObject c = null;
			for (JSONObject x : s_associates) {
				if (x.optInt("ChildUserID") == a.optInt("ChildUserID")) {
					c = x;
				}
			}
			if (c == null) {
				c = new JSONObject().put("ChildUserID", s_nextChildId++).put("OwnerId", a.optString("UserId"));
				s_associates.add(c);
			}
			for (String k : new String[] { "UserName", "Sex", "IDCard", "MedicareCardType", "MedicareCard", "Address", "TelePhone" }) {
				c.put(k, a.optString(k));
			}
			return reply(0, "保存成功", c.getInt("ChildUserID"));
		}
		case "GRZX_DelChildUser": {
			boolean removed = s_associates.removeIf(x -> x.optInt("ChildUserID") == a.optInt("ChildUserID"));
			return removed ? reply(0, "删除成功", 1) : reply(5, "关联人不存在", 0);
		}
		default:
			return null;
		}
	}

	/** The seed rows of file that belong to this user id. */
	private static JSONArray rowsOf(String file, String userId) throws Exception {
		JSONArray all = Data.array(file);
		JSONArray list = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			if (String.valueOf(all.getJSONObject(i).optInt("UserId")).equals(userId)) {
				list.put(all.getJSONObject(i));
			}
		}
		return list;
	}

	private static JSONObject info(JSONObject user) throws Exception {
		JSONObject v = new JSONObject();
		for (String k : new String[] { "UserID", "UserGuid", "UserAccount", "CellPhone", "IsVip", "MobileZone", "VipCategory", "AvatarUrl", "Reserve" }) {
			v.put(k, user.opt(k));
		}
		return v;
	}

	private static Reply reply(int code, String msg, Object value) throws Exception {
		JSONObject o = new JSONObject().put("Code", code).put("Msg", msg);
		if (value != null) {
			o.put("resultValue", value);
		}
		return Reply.json(o);
	}
}
