package com.lorderio.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.prilator.g.client.LordeRioApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地配置：文字键值，以及序列化后按 Base64 保存的对象
 */
public class SP_Config {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return 保存的文字，没有时为 ""
	 */
	public static String readConfig(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static void editConfig(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * 保存一个可序列化的对象，null 时删除该键
	 */
	public static void saveObject(Context context, String key, Object obj) {
		if (obj == null) {
			sp(context).edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			editConfig(context, key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return 保存的对象；没有、读不出或不是 clazz 时为 null
	 */
	public static Object getObject(Context context, String key, Class<?> clazz) {
		String value = readConfig(context, key);
		if (value.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)));
			Object obj = ois.readObject();
			ois.close();
			return clazz.isInstance(obj) ? obj : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static void saveObjectBase64(Context context, String key, Object obj) {
		saveObject(context, key, obj);
	}

	public static Object readObjectBase64(Context context, String key) {
		return getObject(context, key, Object.class);
	}

	/**
	 * 删除保存的登录用户
	 */
	public static void clearData() {
		LordeRioApplication.getInstance().setLoginUserModel(null);
	}
}
