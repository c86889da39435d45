package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * /c/v1/push/messages/findlist: the messages of one receiver (objectType 1 a user, objectId its
 * id) from data/messages.json, newest first. A url that is a path of this server is answered as
 * its full address. A user who has no message yet (a user created since the seed) gets a welcome
 * message first.
 */
public class MessageRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.route("/c/v1/push/messages/findlist", r -> {
			if (r.getInt("objectType", -1) == 1) {
				welcome(s, r.getInt("objectId", -1));
			}
			JSONArray rows = new JSONArray();
			for (Object o : s.table("messages")) {
				JSONObject m = (JSONObject) o;
				if (m.getIntValue("objectType") == r.getInt("objectType", -1)
						&& m.getIntValue("objectId") == r.getInt("objectId", -1)) {
					JSONObject row = (JSONObject) m.clone();
					s.fullAddress(row, "url");
					rows.add(row);
				}
			}
			rows.sort((a, b) -> Long.compare(((JSONObject) b).getLongValue("time"), ((JSONObject) a).getLongValue("time")));
			return StubServer.list(rows);
		});
	}

	private static void welcome(StubServer s, int userId) {
		if (s.find("users", "id", userId) == null) {
			return;
		}
		synchronized (s) {
			for (Object o : s.table("messages")) {
				JSONObject m = (JSONObject) o;
				if (m.getIntValue("objectType") == 1 && m.getIntValue("objectId") == userId) {
					return;
				}
			}
			JSONObject m = new JSONObject(true);
			m.put("id", s.nextId("messages"));
			m.put("objectType", 1);
			m.put("objectId", userId);
			m.put("time", System.currentTimeMillis());
			m.put("content", "欢迎使用企业服务。");
			m.put("dataType", 2);
			m.put("url", "");
			s.table("messages").add(m);
		}
	}
}
