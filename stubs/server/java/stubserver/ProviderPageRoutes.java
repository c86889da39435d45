package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A provider's page: its services, free meeting frames, comments with impressions (XML), the
 * consultation counter and bookings of a provider's office park.
 */
public class ProviderPageRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		// the provider's services of one type that it still offers, and its price-difference rows (type 9)
		s.route("/f/v1/finance/findservicelist", r -> {
			JSONArray rows = new JSONArray();
			for (Object o : s.table("services")) {
				JSONObject sv = (JSONObject) o;
				int type = sv.getIntValue("agentType");
				if (sv.getIntValue("financeId") == r.getInt("financeId", -1) && sv.getIntValue("stauts") == 1
						&& (r.getInt("agentType", 0) == 0 || type == r.getInt("agentType", 0) || type == 9)) {
					rows.add(sv);
				}
			}
			return StubServer.list(rows);
		});

		// today and the next three days; each of the three frames is 1 when free, 0 when booked
		s.route("/c/v1/finance/fimeframe/findList", r -> {
			int financeId = r.getInt("financeId", -1);
			if (s.find("finances", "id", financeId) == null) {
				return StubServer.fail(300, "服务商不存在");
			}
			SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
			JSONArray rows = new JSONArray();
			Calendar c = Calendar.getInstance();
			for (int i = 0; i < 4; i++) {
				String date = day.format(c.getTime());
				int[] free = { 1, 1, 1 };
				for (Object o : s.table("orders")) {
					JSONObject order = (JSONObject) o;
					String time = order.getString("interviewTime");
					if (order.getIntValue("financeId") == financeId && order.getIntValue("cancel") == 0 && time != null
							&& time.startsWith(date)) {
						int frame = frame(time.substring(date.length()).trim());
						if (frame >= 0) {
							free[frame] = 0;
						}
					}
				}
				JSONObject d = new JSONObject(true);
				d.put("timeFrameOne", free[0]);
				d.put("timeFrameTwo", free[1]);
				d.put("timeFrameThree", free[2]);
				rows.add(d);
				c.add(Calendar.DATE, 1);
			}
			return StubServer.list(rows);
		});

		// comments (f=xml): XML under <content>, element names as the app's beans name them
		s.route("/c/v1/ordercomments/findlist", r -> {
			int financeId = r.getInt("financeId", -1);
			StringBuilder xml = new StringBuilder("<content><status>200</status><message>成功</message><responseParams>");
			// the impression ids that this provider's comments give, as ",1,3,,2,,"
			StringBuilder given = new StringBuilder(",");
			for (Object o : s.table("comments")) {
				JSONObject cm = (JSONObject) o;
				if (cm.getIntValue("financeId") == financeId) {
					given.append(cm.getString("impressionLinkIds")).append(",,");
					xml.append("<comment>");
					for (String f : new String[] { "mobilePhone", "headPortrait", "showTime", "content" }) {
						element(xml, f, cm.getString(f));
					}
					xml.append("</comment>");
				}
			}
			xml.append("</responseParams><innerParams>");
			// the nine impressions of the rating page in id order: orange once a comment gives it
			for (int id = 1; id <= 9; id++) {
				xml.append("<impression>");
				element(xml, "rgb", given.indexOf("," + id + ",") >= 0 ? "#F46416" : "#BFBFBF");
				xml.append("</impression>");
			}
			xml.append("</innerParams></content>");
			return new StubServer.Raw("text/xml;charset=utf-8", xml.toString().getBytes(StandardCharsets.UTF_8));
		});

		// a user asked the provider by phone
		s.route("/f/v1/finance/update/consultingnumbe", r -> {
			JSONObject f = s.find("finances", "id", r.get("financeId"));
			if (f == null) {
				return StubServer.fail(300, "服务商不存在");
			}
			f.put("consultingNumber", f.getIntValue("consultingNumber") + 1);
			return StubServer.ok("咨询已记录");
		});

		// a booking to see a provider's office park
		s.route("/c/v1/office/park/save", r -> {
			if (s.find("users", "id", r.get("cluId")) == null) {
				return StubServer.fail(300, "请先登录");
			}
			if (r.getInt("oprId", 0) < 1 || s.find("finances", "oprId", r.get("oprId")) == null) {
				return StubServer.fail(300, "该园区不存在");
			}
			JSONObject booking = new JSONObject(true);
			booking.put("id", s.nextId("officeParkBookings"));
			booking.put("oprId", r.getInt("oprId", 0));
			booking.put("cluId", r.getInt("cluId", 0));
			booking.put("time", new Date().getTime());
			s.table("officeParkBookings").add(booking);
			return StubServer.ok("预约成功，顾问会尽快与您联系");
		});
	}

	/** The frame of a meeting time: 09:00-11:00, 12:00-15:00, 16:00-18:00 (上午, 下午). */
	static int frame(String time) {
		if (time.startsWith("上午")) {
			return 0;
		}
		if (time.startsWith("下午")) {
			return 1;
		}
		try {
			int hour = Integer.parseInt(time.substring(0, time.indexOf(':')));
			return hour < 12 ? 0 : hour < 16 ? 1 : 2;
		} catch (Exception e) {
			return -1;
		}
	}

	private static void element(StringBuilder xml, String name, String value) {
		if (value == null) {
			return;
		}
		xml.append('<').append(name).append('>')
				.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
				.append("</").append(name).append('>');
	}
}
