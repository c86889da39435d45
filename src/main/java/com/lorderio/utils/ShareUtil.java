/*
 * Shares content to WeChat Moments, WeChat friends or QQ through ShareSDK, and reports the outcome
 * back as a toast. Each public share method initialises the SDK, stores the caller's context in
 * con, fills a key/value map for ShareCore, picks the platform and registers this object as the
 * listener before calling share. The SDK then calls onComplete, onError or onCancel, which reuse
 * the stored con. One instance is shared by the whole app, so con always holds the context from
 * the most recent share call.
 */
package com.lorderio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareCore;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * 分享
 * 
 */
public class ShareUtil implements PlatformActionListener, Handler.Callback {

	/**
	 * Created lazily by getInstance, with no locking.
	 */
	private static ShareUtil instance;
	private Context con;
	private String wechatFriend = "&utm_campaign=socialshare&utm_source=wechat_friend_share&utm_medium=socialshare";
	private String wechatQuan = "&utm_campaign=socialshare&utm_source=wechat_quan_share&utm_medium=socialshare";
	/**
	 * Chooses how onComplete reports success; the type parameters of the share methods are
	 * separate locals and never change it.
	 */
	private int type = 0;
	/**
	 * Created only by createHandler; onComplete posts to it whenever type is not 0, so
	 * createHandler has to run first in that case.
	 */
	Handler mThirdHandler = null;

	/**
	 * 单例
	 * 
	 * @return
	 */
	public static ShareUtil getInstance() {
		if (null == instance) {
			instance = new ShareUtil();
		}
		return instance;
	}

	/**
	 * 分享
	 * 
	 * @param type
	 *            1:朋友圈 2:好友
	 * @param context
	 * @param title
	 * @param text
	 */
	public void weixinShareText(int type, Context context, String title,
			String text) {

		// Any exception, including a null platform, is logged, and the caller gets no signal
		// that the share failed.
		try {
			ShareSDK.initSDK(context);
			this.con = context;
			ShareCore s = new ShareCore();
			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put("title", title);
			d.put("text", text);
			d.put("shareType", 2);
			Platform p;

			// A type of 1 selects WechatMoments; every other value, including 0 and 2, falls
			// through to Wechat.
			if (type == 1) {
				p = ShareSDK.getPlatform(context, WechatMoments.NAME);

			} else {
				p = ShareSDK.getPlatform(context, Wechat.NAME);

			}
			p.setPlatformActionListener(this);
			s.share(p, d);
		} catch (Exception e) {
			Logger.e("share_error", e.toString());
		}

	}

	/**
	 * 文字+图片 分享
	 * 
	 * @param type
	 * @param context
	 * @param title
	 * @param text
	 * @param imageUrl
	 */
	public void weixinShareText(int type, Context context, String title,
			String text, String imageUrl) {

		// Failures are only logged, the same as in the text-only overload.
		try {
			ShareSDK.initSDK(context);
			this.con = context;
			ShareCore s = new ShareCore();
			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put("title", title);
			d.put("text", text);
			d.put("imageUrl", imageUrl);
			d.put("shareType", 1);
			Platform p;

			if (type == 1) {
				p = ShareSDK.getPlatform(context, WechatMoments.NAME);
			} else {
				p = ShareSDK.getPlatform(context, Wechat.NAME);
			}
			p.setPlatformActionListener(this);
			s.share(p, d);
		} catch (Exception e) {
			Logger.e("share_error", e.toString());
		}
	}

	/**
	 * 分享网页
	 * 
	 * @param type
	 * @param context
	 * @param title
	 * @param text
	 * @param openUrl
	 * @param imageUrl
	 */
	public void weixinShareWebPage(int type, Context context, String title,
			String text, String openUrl, String imageUrl) {
		// initSDK runs before the try, so an exception it throws reaches the caller instead of
		// being logged.
		ShareSDK.initSDK(context);
		try {

			this.con = context;
			ShareCore s = new ShareCore();

			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put("title", title);
			d.put("text", text);
			d.put("imageUrl", imageUrl);
			d.put("url", openUrl);

			d.put("shareType", 4);
			Platform p;

			if (type == 1) {
				p = ShareSDK.getPlatform(context, WechatMoments.NAME);
				
			} else {
				p = ShareSDK.getPlatform(context, Wechat.NAME);
			}

			p.setPlatformActionListener(this);
			s.share(p, d);

		} catch (Exception e) {
			Logger.e("share_error", e.toString());
		}

	}

	private Platform.ShareParams getShareParams(String title, String text,
			String imgUrl, String openUrl) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(text);
		sp.setShareType(1);
		sp.setUrl(openUrl);
		sp.setImageUrl(imgUrl);
		return sp;
	}

	/**
	 * 创建回调
	 * 
	 * @param context
	 */
	public void createHandler(final Context context) {

		// Bound to the main looper, so toasts appear on the UI thread even when the SDK reports
		// from another thread.
		mThirdHandler = new Handler(context.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// Message 0 comes from onComplete when type is 99; message 1 comes from every
				// other non-zero type.
				case 0:

					Toast.makeText(context, "已发送邀请信息！", Toast.LENGTH_SHORT)
							.show();
					break;

				case 1:

					Toast.makeText(context, "分享成功！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	/**
	 * qq好友分享
	 * 
	 * @param context
	 * @param title
	 * @param text
	 * @param openUrl
	 * @param imageUrl
	 */
	public void QQShare(Context context, String title, String text,
			String openUrl, String imageUrl) {

		try {
			this.con = context;
			ShareSDK.initSDK(context);
			ShareCore s = new ShareCore();
			HashMap<String, Object> d = new HashMap<String, Object>();
			d.put("title", title);
			d.put("titleUrl", openUrl);
			d.put("text", text);
			d.put("imageUrl", imageUrl);
			Platform p;
			// Unlike the WeChat methods, no shareType is set, and titleUrl carries the link.
			p = ShareSDK.getPlatform(context, QQ.NAME);

			p.setPlatformActionListener(this);
			s.share(p, d);

		} catch (Exception e) {
			Logger.e("share_error", e.toString());
		}

	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {

		// Type 0 shows the toast directly through ToastUtil using con; the other branches post to
		// mThirdHandler instead.
		if (type == 0) {

			ToastUtil.getInstance().show(con, "分享成功", 0);

		} else if (type == 99) {

			mThirdHandler.sendEmptyMessage(0);

		} else if (type == 1) {

			mThirdHandler.sendEmptyMessage(1);

		} else {

			mThirdHandler.sendEmptyMessage(1);

		}
	}

	@Override
	public void onError(Platform platform, int i, Throwable throwable) {
		// con is the context from the last share call.
		ShareSDK.initSDK(con);
		Logger.e("share_error", throwable.toString());
	}

	@Override
	public void onCancel(Platform platform, int i) {
		ShareSDK.initSDK(con);
	}

	@Override
	public boolean handleMessage(Message arg0) {
		// Returning false means this callback does not consume the message.
		return false;
	}

}
