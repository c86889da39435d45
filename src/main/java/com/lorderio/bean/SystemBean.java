package com.lorderio.bean;

import android.app.Activity;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.io.Serializable;
import java.util.UUID;

/**
 * The device's saved settings: its id, screen size, whether the guide was shown, and the oauth2
 * code and token.
 */
public class SystemBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String deviceId;
	private int width;
	private int height;
	private boolean firstOpen;
	private String authorizeCode;
	private String token;

	/**
	 * Reads the device id and the screen size from the activity that starts the app.
	 */
	public void initSysParams(Activity activity) {
		deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
		}
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public boolean isFirstOpen() {
		return firstOpen;
	}

	public void setFirstOpen(boolean firstOpen) {
		this.firstOpen = firstOpen;
	}

	public String getAuthorizeCode() {
		return authorizeCode;
	}

	public void setAuthorizeCode(String authorizeCode) {
		this.authorizeCode = authorizeCode;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
