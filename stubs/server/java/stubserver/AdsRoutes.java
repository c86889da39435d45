package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /c/v1/ads/findlist: the ads of one display area, from data/ads.json, in their sequence. A
 * url that is a path of this server is answered as its full address.
 */
public class AdsRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/ads/findlist", r -> {
			JSONArray rows = new JSONArray();
			for (Object o : s.table("ads")) {
				JSONObject ad = (JSONObject) o;
				if (ad.getIntValue("displayArea") == r.getInt("displayArea", 0)) {
					JSONObject row = (JSONObject) ad.clone();
					s.fullAddress(row, "url");
					rows.add(row);
				}
			}
			rows.sort((a, b) -> ((JSONObject) a).getIntValue("sequence") - ((JSONObject) b).getIntValue("sequence"));
			return StubServer.list(rows);
		});
	}
}
