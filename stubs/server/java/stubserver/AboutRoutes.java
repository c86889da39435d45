package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

/**
 * The About page's backend: the help pages under /about/help/NAME/ (data/pages/help/NAME.html),
 * /c/v1/feedback/save (1 to 200 characters, kept in the table feedbacks) and
 * /c/v1/company/logout (ends the user's session).
 */
public class AboutRoutes implements StubServer.Routes {

	@Override
	public void register(StubServer s) {
		s.openPrefix("/about/help/", r -> {
			String name = r.path.substring("/about/help/".length()).replaceAll("/+$", "");
			File f = new File(new File(s.dataDir(), "pages/help"), name + ".html");
			return !name.contains("/") && f.isFile()
					? new StubServer.Raw("text/html;charset=utf-8", Files.readAllBytes(f.toPath())) : null;
		});
		s.route("/c/v1/feedback/save", r -> {
			String content = r.get("content") == null ? "" : r.get("content").trim();
			String cluId = r.get("cluId");
			JSONObject user = s.find("users", "id", cluId);
			if (content.length() < 1 || content.length() > 200) {
				return StubServer.fail(400, "反馈内容应为1至200字");
			}
			if (cluId != null && cluId.length() > 0 && user == null) {
				return StubServer.fail(400, "用户不存在");
			}
			JSONObject row = new JSONObject(true);
			synchronized (s) {
				row.put("id", s.nextId("feedbacks"));
				row.put("cluId", user == null ? null : user.getInteger("id"));
				row.put("content", content);
				row.put("time", System.currentTimeMillis());
				s.table("feedbacks").add(row);
			}
			return StubServer.ok("感谢您的反馈，我们会尽快处理");
		});
		s.route("/c/v1/company/logout", r -> {
			JSONObject user = s.find("users", "id", r.get("cluId"));
			if (user == null) {
				return StubServer.fail(400, "用户不存在");
			}
			user.put("online", false);
			user.put("logoutTime", System.currentTimeMillis());
			return StubServer.ok("已退出登录");
		});
	}
}
