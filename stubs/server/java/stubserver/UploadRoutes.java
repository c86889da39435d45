/*
 * Imitates Qiniu's upload token and form upload in memory; unlike Qiniu, which checks a token's
 * HMAC signature against the account's secret key, this stub accepts a token only if it issued it
 * itself and its deadline has not passed, and it keeps files in StubServer.uploads.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Qiniu-style upload: /t/qiniu/getuptoken gives an upload token (access key, HMAC-SHA1 sign and
 * put policy with scope and deadline, as the Qiniu SDK parses it), and /qiniu/upload takes the
 * SDK's multipart form (token, key, file), checks the token, stores the file in
 * {@link StubServer#uploads} under its key (served under /img/) and answers {key, hash}.
 */
public class UploadRoutes implements StubServer.Routes {
	static final String ACCESS_KEY = "stub-access-key";
	static final String SECRET_KEY = "stub-secret-key";
	static final String BUCKET = "lorderio";
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();

	@Override
	public void register(final StubServer s) {
		s.route("/t/qiniu/getuptoken", r -> {
			JSONObject policy = new JSONObject(true);
			policy.put("scope", BUCKET);
			policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
			String encoded = base64(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String token = ACCESS_KEY + ":" + base64(mac.doFinal(encoded.getBytes(StandardCharsets.UTF_8))) + ":" + encoded;
			tokens.add(token);
			JSONObject o = StubServer.ok("成功");
			o.put("token", token);
			return o;
		});
		s.openRoute("/qiniu/upload", r -> {
			Map<String, byte[]> form = multipart(r);
			String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : null;
			if (token == null || !tokens.contains(token) || expired(token)) {
				return error(401, "bad token");
			}
			byte[] file = form.get("file");
			// A form without a key gets 400 in this stub, unlike Qiniu, which names the file by
			// its hash when neither the form nor the put policy gives a key.
			if (file == null || !form.containsKey("key")) {
				return error(400, "file or key missing");
			}
			String key = new String(form.get("key"), StandardCharsets.UTF_8);
			s.uploads.put(key, file);
			JSONObject o = new JSONObject(true);
			o.put("key", key);
			o.put("hash", etag(file));
			// A Qiniu answer also carries an X-Reqid header, which JDK 17's httpserver cannot write in
			// that case; the SDK then retries once and hands this same answer to the app.
			return new StubServer.Raw("application/json", o.toJSONString().getBytes(StandardCharsets.UTF_8));
		});
	}

	private static boolean expired(String token) {
		String policy = new String(Base64.getUrlDecoder().decode(token.split(":")[2]), StandardCharsets.UTF_8);
		return JSONObject.parseObject(policy).getLongValue("deadline") < System.currentTimeMillis() / 1000;
	}

	private static StubServer.Raw error(int status, String message) {
		JSONObject o = new JSONObject();
		o.put("error", message);
		StubServer.Raw raw = new StubServer.Raw("application/json", o.toJSONString().getBytes(StandardCharsets.UTF_8));
		raw.status = status;
		return raw;
	}

	private static String base64(byte[] bytes) {
		return Base64.getUrlEncoder().encodeToString(bytes);
	}

	/** Qiniu's hash of a file under 4 MB: 0x16 and the SHA-1 of its bytes, URL-safe base64. */
	private static String etag(byte[] data) throws Exception {
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
		byte[] out = new byte[sha1.length + 1];
		out[0] = 0x16;
		System.arraycopy(sha1, 0, out, 1, sha1.length);
		return base64(out);
	}

	/** The parts of a multipart/form-data body by name. */
	static Map<String, byte[]> multipart(StubServer.Request r) {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = r.headers.get("content-type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) {
			return parts;
		}
		String boundary = type.substring(at + "boundary=".length()).replace("\"", "");
		int semi = boundary.indexOf(';');
		if (semi >= 0) {
			boundary = boundary.substring(0, semi);
		}
		byte[] body = r.body;
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delimiter, 0);
		while (pos >= 0) {
			int start = pos + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, start);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			int nameAt = headers.indexOf("name=\"");
			if (nameAt >= 0) {
				String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
				int from = headerEnd + 4;
				int to = next - 2; // the CRLF before the delimiter
				byte[] value = new byte[Math.max(0, to - from)];
				System.arraycopy(body, from, value, 0, value.length);
				parts.put(name, value);
			}
			pos = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
