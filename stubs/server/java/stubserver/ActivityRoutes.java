package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /c/v1/activity/findlist: the activities of data/activities.json that have not ended, newest
 * first. /c/v1/recommend/save: a user recommends a company friend (type 1) or an accountant
 * (type 2) by mobile phone; kept in the table recommends.
 */
public class ActivityRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/activity/findlist", r -> {
			long now = System.currentTimeMillis();
			JSONArray rows = new JSONArray();
			for (Object o : s.table("activities")) {
				JSONObject a = (JSONObject) o;
				if (a.getLongValue("endTime") > now) {
					rows.add(a);
				}
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
			return StubServer.list(rows);
		});
		s.route("/c/v1/recommend/save", r -> {
			JSONObject user = s.find("users", "id", r.get("cluId"));
			int type = r.getInt("type", 0);
			String phone = r.get("mobilePhone");
			if (user == null) {
				return StubServer.fail(400, "用户不存在");
			}
			if (type != 1 && type != 2) {
				return StubServer.fail(400, "推荐类型不正确");
			}
			if (phone == null || !phone.matches("1\\d{10}")) {
				return StubServer.fail(400, "手机号不正确");
			}
			JSONObject row = new JSONObject(true);
			synchronized (s) {
				row.put("id", s.nextId("recommends"));
				row.put("cluId", user.getIntValue("id"));
				row.put("type", type);
				row.put("mobilePhone", phone);
				row.put("time", System.currentTimeMillis());
				s.table("recommends").add(row);
			}
			return StubServer.ok("推荐成功，我们会尽快联系您推荐的" + (type == 1 ? "企业好友" : "代理财务"));
		});
	}
}
