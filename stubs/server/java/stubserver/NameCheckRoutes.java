package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The company-name check: the provinces it covers (/c/v1/yunju/city/findlist) and the registered
 * names of one province (code) that contain a keyword (/c/v1/yunju/company/findlist).
 */
public class NameCheckRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/yunju/city/findlist", r -> StubServer.list(s.table("provinces")));
		s.route("/c/v1/yunju/company/findlist", r -> {
			String code = r.get("code") == null ? "" : r.get("code").trim();
			String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
			if (keyword.length() == 0) {
				return StubServer.fail(400, "请输入关键字");
			}
			JSONArray rows = new JSONArray();
			for (Object o : s.table("companies")) {
				JSONObject c = (JSONObject) o;
				if (code.equalsIgnoreCase(c.getString("code")) && c.getString("name").contains(keyword)) {
					rows.add(c);
				}
			}
			return StubServer.list(rows);
		});
	}
}
