/*
 * Stand-in for ShareSDK's share platform (cn.sharesdk.framework.Platform): sharing only logs what
 * it was asked to share and reports completion to the listener at once, on the caller's thread.
 */
package cn.sharesdk.framework;

import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

	private static final String TAG = "ShareSDK";
	private static final int ACTION_SHARE = 9;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		Log.i(TAG, getName() + " share " + params);
		// Unlike ShareSDK, no share here ever fails or is cancelled, so onError and onCancel are
		// never called.
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	/**
	 * What to share, kept as key/value pairs (title, text, url, imageUrl, shareType...).
	 */
	public static class ShareParams {
		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public ShareParams() {
		}

		public ShareParams(HashMap<String, Object> data) {
			if (data != null) {
				params.putAll(data);
			}
		}

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		@Override
		public String toString() {
			return params.toString();
		}
	}
}
