package com.lorderio.utils;

import com.lorderio.view.ProgressUpdate;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取流
 */
public class StreamTools {

	public static String readInputStream(InputStream is) throws IOException {
		return readInputStream(-1, is, null);
	}

	/**
	 * 读取全部内容为 UTF-8 文本，并把进度（百分比，长度未知时为字节数）报给 update
	 */
	public static String readInputStream(long sum, InputStream is, ProgressUpdate update) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			if (update != null) {
				update.onPregressUpdate((int) (sum > 0 ? out.size() * 100 / sum : out.size()));
			}
		}
		return out.toString("UTF-8");
	}
}
