package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * One-key invitations. /c/v1/quick/invitation/send stores an invitation
 * and matches it to the providers (data/finances.json) of its type in its zone whose
 * minMonthlyPayment lies in the range, a blank bound being open; historylist pages a user's
 * invitations, newest first, each in progress (status 1) for seven days after it was sent and
 * expired (status 2) after that; object/findlist with objectType=1 lists an invitation's matched
 * providers.
 */
public class InvitationRoutes implements StubServer.Routes {

	static final long OPEN_MS = 7L * 24 * 3600 * 1000;
	static final String[] AGENT_TEXTS = { "", "公司注册", "代理记账", "社保开户", "其他服务" };

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/quick/invitation/send", r -> {
			if (s.find("users", "id", r.get("cluId")) == null) {
				return StubServer.fail(300, "用户不存在");
			}
			JSONObject zone = s.find("zones", "id", r.get("zoneId"));
			if (zone == null) {
				return StubServer.fail(300, "请选择您公司的所在区域");
			}
			int type = r.getInt("agentType", 0);
			if (type < 1 || type >= AGENT_TEXTS.length) {
				return StubServer.fail(300, "请选择您的服务类型");
			}
			Integer min, max;
			try {
				min = bound(r.get("minPriceRange"));
				max = bound(r.get("maxPriceRange"));
			} catch (NumberFormatException e) {
				return StubServer.fail(300, "请填写正确的价格");
			}
			if (min == null && max == null) {
				return StubServer.fail(300, "请填写您的服务报价");
			}
			JSONArray matched = new JSONArray();
			for (Object o : s.table("finances")) {
				JSONObject f = (JSONObject) o;
				double price = f.getDoubleValue("minMonthlyPayment");
				if (f.getIntValue("agentType") == type && f.getIntValue("zoneId") == zone.getIntValue("id")
						&& (min == null || price >= min) && (max == null || price <= max)) {
					matched.add(f.getIntValue("id"));
				}
			}
			JSONObject row = new JSONObject(true);
			synchronized (s) {
				row.put("id", s.nextId("invitations"));
				row.put("cluId", r.getInt("cluId", 0));
				row.put("zoneId", zone.getIntValue("id"));
				row.put("zoneName", zone.getString("name"));
				row.put("agentType", type);
				row.put("agentText", AGENT_TEXTS[type]);
				row.put("minPriceRange", min == null ? 0 : min);
				row.put("maxPriceRange", max == null ? 0 : max);
				row.put("time", System.currentTimeMillis());
				row.put("financeIds", matched);
				s.table("invitations").add(row);
			}
			return StubServer.ok(matched.isEmpty() ? "邀约已发送，暂无符合条件的服务商"
					: "邀约已发送，已为您匹配" + matched.size() + "位服务商");
		});

		s.route("/c/v1/quick/invitation/historylist", r -> {
			JSONArray rows = new JSONArray();
			long now = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			for (Object o : s.table("invitations")) {
				JSONObject inv = (JSONObject) o;
				if (inv.getIntValue("cluId") != r.getInt("cluId", -1)) {
					continue;
				}
				JSONObject view = (JSONObject) inv.clone();
				view.remove("financeIds");
				view.put("status", now - inv.getLongValue("time") > OPEN_MS ? 2 : 1);
				view.put("allocationStatus", inv.getJSONArray("financeIds").isEmpty() ? 0 : 1);
				view.put("showTime", format.format(new Date(inv.getLongValue("time"))));
				rows.add(view);
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
			return StubServer.page(rows, r.getInt("page", 1));
		});

		s.route("/c/v1/quick/invitation/object/findlist", r -> {
			JSONArray rows = new JSONArray();
			JSONObject inv = s.find("invitations", "id", r.get("qiId"));
			if (inv == null) {
				return StubServer.fail(300, "邀约不存在");
			}
			if (r.getInt("objectType", 0) == 1) {
				for (Object id : inv.getJSONArray("financeIds")) {
					rows.add(s.find("finances", "id", id));
				}
			}
			return StubServer.list(rows);
		});
	}

	/** A price bound: null when blank. */
	static Integer bound(String value) {
		return value == null || value.trim().isEmpty() ? null : Integer.valueOf(value.trim());
	}
}
