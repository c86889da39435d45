/*
 * Imitates the app's user backend; the SMS code is never sent to the phone in this stub, only
 * printed on the console, although the answer says it was sent.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Users and their login: /t/sms/sendvalidationcode makes a 6-digit code for a phone (printed on
 * the console, kept in the table "sms", answered as its MD5), /c/v1/company/login checks it and
 * finds or creates the user of that phone (a new one gets coupons and a company),
 * /c/v1/company/user/updateinfo (updateType 1 name, 2 sex) and
 * /c/v1/company/user/updateheadportrait. A logged-in user's row has online true.
 */
public class UserRoutes implements StubServer.Routes {
	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(final StubServer s) {
		s.route("/t/sms/sendvalidationcode", r -> {
			String phone = r.get("mobilePhone");
			if (phone == null || !phone.matches("1\\d{10}")) {
				return StubServer.fail(400, "手机号码格式不正确");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			System.out.println("SMS code for " + phone + ": " + code);
			synchronized (s) {
				JSONObject row = s.find("sms", "mobilePhone", phone);
				if (row == null) {
					row = new JSONObject(true);
					row.put("mobilePhone", phone);
					s.table("sms").add(row);
				}
				row.put("code", code);
			}
			JSONObject o = StubServer.ok("验证码已发送至" + phone);
			o.put("md5", md5(code));
			return o;
		});
		s.route("/c/v1/company/login", r -> {
			String phone = r.get("mobilePhone");
			JSONObject sms = s.find("sms", "mobilePhone", phone);
			if (sms == null || !sms.getString("code").equals(r.get("code"))) {
				return StubServer.fail(400, "验证码错误");
			}
			JSONObject user;
			synchronized (s) {
				user = s.find("users", "mobilePhone", phone);
				if (user == null) {
					user = newUser(s, phone);
				}
				user.put("online", true);
			}
			JSONArray rows = new JSONArray();
			rows.add(view(user));
			JSONObject o = StubServer.list(rows);
			o.put("message", "登录成功");
			return o;
		});
		s.route("/c/v1/company/user/updateinfo", r -> {
			JSONObject user = s.find("users", "id", r.get("id"));
			if (user == null) {
				return StubServer.fail(404, "用户不存在");
			}
			int type = r.getInt("updateType", 0);
			if (type == 1) {
				String name = r.get("name") == null ? "" : r.get("name").trim();
				if (name.isEmpty()) {
					return StubServer.fail(400, "昵称不能为空");
				}
				user.put("name", name);
			} else if (type == 2) {
				int sex = r.getInt("sex", -1);
				if (sex != 0 && sex != 1) {
					return StubServer.fail(400, "性别不正确");
				}
				user.put("sex", sex);
			} else {
				return StubServer.fail(400, "未知的修改类型");
			}
			return StubServer.ok("修改成功");
		});
		s.route("/c/v1/company/user/updateheadportrait", r -> {
			JSONObject user = s.find("users", "id", r.get("id"));
			String key = r.get("headPortrait");
			if (user == null) {
				return StubServer.fail(404, "用户不存在");
			}
			if (key == null || !s.uploads.containsKey(key)) {
				return StubServer.fail(400, "头像图片不存在");
			}
			user.put("headPortrait", key);
			return StubServer.ok("头像修改成功");
		});
	}

	/** A new user of that phone, with no name and sex -1, two coupons and one company. */
	private static JSONObject newUser(StubServer s, String phone) {
		JSONObject user = new JSONObject(true);
		user.put("id", s.nextId("users"));
		user.put("name", null);
		user.put("sex", -1);
		user.put("headPortrait", "");
		user.put("mobilePhone", phone);
		s.table("users").add(user);
		long now = System.currentTimeMillis();
		String lastDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 365L * 24 * 3600 * 1000));
		String[][] coupons = { { "新用户优惠券", "50" }, { "记账优惠券", "100" } };
		for (String[] c : coupons) {
			JSONObject coupon = new JSONObject(true);
			coupon.put("id", s.nextId("coupons"));
			coupon.put("cluId", user.getIntValue("id"));
			coupon.put("orderId", 0);
			coupon.put("title", c[0]);
			coupon.put("money", Integer.parseInt(c[1]));
			coupon.put("stauts", 0);
			coupon.put("time", now);
			coupon.put("effectiveLastTime", lastDay);
			s.table("coupons").add(coupon);
		}
		JSONObject company = new JSONObject(true);
		company.put("id", s.nextId("user_companies"));
		company.put("cluId", user.getIntValue("id"));
		company.put("title", "我的公司");
		company.put("address", "");
		s.table("user_companies").add(company);
		return user;
	}

	/** The user as the app reads it (EnterpriseUserModel). */
	static JSONObject view(JSONObject user) {
		JSONObject o = new JSONObject(true);
		for (String f : new String[] { "id", "name", "sex", "headPortrait", "mobilePhone" }) {
			o.put(f, user.get(f));
		}
		return o;
	}

	/** 32 lowercase hex digits, as the app's MD5 gives them. */
	static String md5(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
