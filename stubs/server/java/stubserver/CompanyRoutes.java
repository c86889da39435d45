package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * A user's companies (data/user_companies.json): /c/v1/company/findbycluid lists those of cluId,
 * /c/v1/company/saveorupdate changes the title and address of the company id, or adds one for
 * cluId when no id is given.
 */
public class CompanyRoutes implements StubServer.Routes {

	@Override
	public void register(final StubServer s) {
		s.route("/c/v1/company/findbycluid", r -> {
			JSONArray rows = new JSONArray();
			for (Object o : s.table("user_companies")) {
				JSONObject c = (JSONObject) o;
				if (c.getIntValue("cluId") == r.getInt("cluId", -1)) {
					rows.add(c);
				}
			}
			return StubServer.list(rows);
		});
		s.route("/c/v1/company/saveorupdate", r -> {
			String title = r.get("title") == null ? "" : r.get("title").trim();
			String address = r.get("address") == null ? "" : r.get("address").trim();
			if (title.isEmpty() || address.isEmpty()) {
				return StubServer.fail(400, "公司名称和地址不能为空");
			}
			JSONObject company;
			synchronized (s) {
				if (r.getInt("id", 0) > 0) {
					company = s.find("user_companies", "id", r.getInt("id", 0));
					if (company == null) {
						return StubServer.fail(404, "公司不存在");
					}
				} else {
					if (s.find("users", "id", r.get("cluId")) == null) {
						return StubServer.fail(404, "用户不存在");
					}
					company = new JSONObject(true);
					company.put("id", s.nextId("user_companies"));
					company.put("cluId", r.getInt("cluId", 0));
					s.table("user_companies").add(company);
				}
				company.put("title", title);
				company.put("address", address);
			}
			return StubServer.ok("保存成功");
		});
	}
}
