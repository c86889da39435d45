/* Stand-in for ShareSDK's entry point (cn.sharesdk.framework.ShareSDK): hands out the stand-in platforms. */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/**
	 * Does nothing here, while ShareSDK sets itself up at this call.
	 */
	public static void initSDK(Context context) {
	}

	/**
	 * A new platform for the name, or null for a name this stand-in does not know.
	 */
	public static Platform getPlatform(Context context, String name) {
		if (Wechat.NAME.equals(name)) {
			return new Wechat();
		} else if (WechatMoments.NAME.equals(name)) {
			return new WechatMoments();
		} else if (QQ.NAME.equals(name)) {
			return new QQ();
		}
		return null;
	}
}
