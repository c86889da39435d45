/* Stand-in for ShareSDK's one-key-share core (cn.sharesdk.onekeyshare.ShareCore): passes the data to the platform. */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

public class ShareCore {

	public void share(Platform platform, HashMap<String, Object> data) {
		platform.share(new Platform.ShareParams(data));
	}
}
