package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * oauth2: /oauth2/authorize gives a code to a known client, /oauth2/token turns a known code into
 * an access token. Both answer status 1 on success, as the app expects.
 */
public class OAuthRoutes implements StubServer.Routes {
	static final String CLIENT_ID = "android_client";
	static final String CLIENT_SECRET = "android_secret";

	@Override
	public void register(final StubServer s) {
		s.openRoute("/oauth2/authorize", r -> {
			if (!CLIENT_ID.equals(r.get("client_id")) || !"code".equals(r.get("response_type"))) {
				return StubServer.fail(401, "未知的客户端");
			}
			JSONObject o = StubServer.fail(1, "授权成功");
			o.put("code", s.newCode());
			return o;
		});
		s.openRoute("/oauth2/token", r -> {
			if (!CLIENT_ID.equals(r.get("client_id")) || !CLIENT_SECRET.equals(r.get("client_secret"))
					|| !"authorization_code".equals(r.get("grant_type")) || !s.isCode(r.get("code"))) {
				return StubServer.fail(401, "授权码无效");
			}
			JSONObject o = StubServer.fail(1, "获取成功");
			o.put("token", s.newToken());
			return o;
		});
	}
}
