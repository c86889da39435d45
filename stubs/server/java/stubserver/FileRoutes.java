package stubserver;

import java.io.File;
import java.nio.file.Files;

/**
 * Image files under /img/ (the seed images in data/img and the files uploaded to this server) and
 * the web pages in data/pages under /pages/.
 */
public class FileRoutes implements StubServer.Routes {
	@Override
	public void register(final StubServer s) {
		s.openPrefix("/img/", r -> {
			String key = r.path.substring("/img/".length());
			byte[] bytes = s.uploads.get(key);
			File f = new File(new File(s.dataDir(), "img"), key);
			if (bytes == null && f.isFile()) {
				bytes = Files.readAllBytes(f.toPath());
			}
			return bytes == null ? null : new StubServer.Raw(key.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
		});
		s.openPrefix("/pages/", r -> {
			File f = new File(s.dataDir(), r.path.substring(1));
			return f.isFile() ? new StubServer.Raw("text/html;charset=utf-8", Files.readAllBytes(f.toPath())) : null;
		});
	}
}
