/*
 * Splash screen that runs on each launch. It clears the stored login if the app version changed
 * and saves base system data when none is held. After Constants.delay it routes either to the main
 * screen or, on a first open, to the guide. The guide path sets the first-open flag on the
 * application's SystemBean, so later launches go straight to the main screen.
 */
package com.prilator.g.client;

import android.os.Bundle;
import android.os.Handler;

import com.lorderio.bean.SystemBean;
import com.lorderio.utils.Constants;
import com.lorderio.utils.Forward;
import com.lorderio.utils.SP_Config;
import com.test.code.base.BaseActivity;

/**
 * 闪屏页
 */
public class SplashActivity extends BaseActivity {

	Runnable runOpen = new Runnable() {

		@Override
		public void run() {

			forward();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_splash_layout);
		clearAccountData();
		initAppBaseData();
		delay();
	}
	
	/**
	 * 每次更新之后，必须重新登录
	 */
	public void clearAccountData(){
		try {
			String pkName = getPackageName();
			String versionName = getPackageManager().getPackageInfo(
					pkName, 0).versionName;
			// Compares the stored "versionName" with the installed one. On a mismatch the login
			// model is cleared and the new version is stored, so the user must log in again after
			// an update. Any exception is printed and the launch carries on.
			if(!SP_Config.readConfig(this, "versionName").equals(versionName)){
				LordeRioApplication.getInstance().setLoginUserModel(null);
				SP_Config.editConfig(this, "versionName", versionName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 存储系统APP的基本信息
	 */
	public void initAppBaseData() {
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		// When the application holds no SystemBean, a new one is initialised and saved to config
		// under "STR_FIRST_APP".
		if (bean == null) {
			SystemBean newBean = new SystemBean();
			newBean.initSysParams(this);
			SP_Config.saveObject(this, "STR_FIRST_APP", newBean);
		}
	}

	public void forward() {
		SystemBean bean = LordeRioApplication.getInstance().getSystemBean();
		// True means the guide was already shown. False means a first launch, so the flag is set
		// to true and stored on the application before GuideActivity opens.
		if (bean.isFirstOpen()) {
			Forward.forwardAndFinished(SplashActivity.this,
					MainHostActivity.class);
		} else {
			bean.setFirstOpen(true);
			LordeRioApplication.getInstance().setSystemBean(bean);
			Forward.forwardAndFinished(SplashActivity.this, GuideActivity.class);
		}
	}

	/**
	 * 延迟
	 */
	public void delay() {
		// The Handler is created in onCreate on the main thread, so forward runs on the UI thread
		// once the delay has passed.
		new Handler().postDelayed(runOpen, Constants.delay);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
