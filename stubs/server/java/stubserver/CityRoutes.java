package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The cities where the services are open (/t/openservicecity/findlist), the zones of one city
 * (/c/v1/city/zone/findlist with cityId) and the good fields (/c/v1/goodfield/findlist).
 */
public class CityRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/t/openservicecity/findlist", r -> StubServer.list(s.table("cities")));
		s.route("/c/v1/city/zone/findlist", r -> {
			JSONArray rows = new JSONArray();
			for (Object o : s.table("zones")) {
				if (((JSONObject) o).getIntValue("cityId") == r.getInt("cityId", -1)) {
					rows.add(o);
				}
			}
			return StubServer.list(rows);
		});
		s.route("/c/v1/goodfield/findlist", r -> StubServer.list(s.table("goodfields")));
	}
}
