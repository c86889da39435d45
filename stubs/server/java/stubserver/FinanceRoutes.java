package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * /f/v1/finance/findlist: the providers. Filters by agentType, cityId, price range
 * (minPriceRange/maxPriceRange on minMonthlyPayment), zoneId and goodFieldLinkId; viewType 1 with
 * longitude/latitude orders them by distance from that point (distance in metres), otherwise
 * field/soft sort them (comprehensive, orderNumber, score, monthlyPayment asc|desc). 10 a page.
 */
public class FinanceRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/f/v1/finance/findlist", r -> {
			JSONArray rows = new JSONArray();
			for (Object o : s.table("finances")) {
				JSONObject f = (JSONObject) o;
				if (given(r, "agentType") && f.getIntValue("agentType") != r.getInt("agentType", -1)) {
					continue;
				}
				if (given(r, "cityId") && f.getIntValue("cityId") != r.getInt("cityId", -1)) {
					continue;
				}
				if (given(r, "zoneId") && f.getIntValue("zoneId") != r.getInt("zoneId", -1)) {
					continue;
				}
				if (given(r, "goodFieldLinkId") && (f.getJSONArray("goodFieldIds") == null
						|| !f.getJSONArray("goodFieldIds").contains(r.getInt("goodFieldLinkId", -1)))) {
					continue;
				}
				double price = price(f);
				if (given(r, "minPriceRange") && price < r.getInt("minPriceRange", 0)) {
					continue;
				}
				if (given(r, "maxPriceRange") && price > r.getInt("maxPriceRange", 0)) {
					continue;
				}
				JSONObject row = new JSONObject(f);
				s.fullAddress(row, "html5URL");
				// fcNumer counts the provider's comments
				int comments = 0;
				for (Object c : s.table("comments")) {
					comments += ((JSONObject) c).getIntValue("financeId") == row.getIntValue("id") ? 1 : 0;
				}
				row.put("fcNumer", String.valueOf(comments));
				rows.add(row);
			}
			if (r.getInt("viewType", 2) == 1 && given(r, "latitude") && given(r, "longitude")) {
				double lat = Double.parseDouble(r.get("latitude"));
				double lng = Double.parseDouble(r.get("longitude"));
				for (Object o : rows) {
					JSONObject f = (JSONObject) o;
					f.put("distance", String.valueOf(Math.round(distance(lat, lng,
							f.getDoubleValue("latitude"), f.getDoubleValue("longitude")))));
				}
				rows.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("distance")));
			} else {
				rows.sort(order(r.get("field"), r.get("soft")));
			}
			return StubServer.page(rows, r.getInt("page", 1));
		});
	}

	private static boolean given(StubServer.Request r, String name) {
		return r.get(name) != null && r.get(name).trim().length() > 0;
	}

	private static double price(JSONObject f) {
		try {
			return Double.parseDouble(f.getString("minMonthlyPayment"));
		} catch (Exception e) {
			return 0;
		}
	}

	private static Comparator<Object> order(String field, String soft) {
		Comparator<Object> byId = Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("id"));
		Comparator<Object> grade = Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("grade"));
		Comparator<Object> orders = Comparator.comparingInt(o -> -((JSONObject) o).getIntValue("orderNumber"));
		if ("orderNumber".equals(field)) {
			return orders.thenComparing(byId);
		}
		if ("score".equals(field)) {
			return grade.thenComparing(byId);
		}
		if ("monthlyPayment".equals(field)) {
			Comparator<Object> asc = Comparator.comparingDouble(o -> price((JSONObject) o));
			return ("desc".equals(soft) ? asc.reversed() : asc).thenComparing(byId);
		}
		// comprehensive: score first, then order count
		return grade.thenComparing(orders).thenComparing(byId);
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
