package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /c/v1/order/coupons/findlist: a user's coupons, all of them or those of one status (0 unused,
 * 1 used), with the number of unused ones in totalNum.
 */
public class CouponRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/order/coupons/findlist", r -> {
			JSONArray rows = new JSONArray();
			int unused = 0;
			for (Object o : s.table("coupons")) {
				JSONObject c = (JSONObject) o;
				if (c.getIntValue("cluId") != r.getInt("cluId", -1)) {
					continue;
				}
				if (c.getIntValue("stauts") == 0) {
					unused++;
				}
				if (r.get("status") == null || c.getIntValue("stauts") == r.getInt("status", -1)) {
					rows.add(c);
				}
			}
			JSONObject answer = StubServer.list(rows);
			answer.put("totalNum", unused);
			return answer;
		});
	}
}
