package com.lorderio.utils;

import android.app.Activity;

import com.prilator.g.client.LoginActivity;
import com.prilator.g.client.LordeRioApplication;

/**
 * 登录判断
 */
public class LogicUtil {

	/**
	 * 未登录时打开登录页
	 * 
	 * @return true 表示已转向登录页，调用方不再继续
	 */
	public static boolean isForwardLoginActivity(Activity activity) {
		if (LordeRioApplication.getInstance().getLoginUserModel() != null
				&& LordeRioApplication.getInstance().getLoginUserModel().getId() > 0) {
			return false;
		}
		Forward.forward(activity, LoginActivity.class);
		return true;
	}
}
