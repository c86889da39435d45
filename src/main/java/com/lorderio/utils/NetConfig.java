package com.lorderio.utils;

/**
 * 服务器地址。默认值来自系统属性，指向本机的服务端。
 */
public class NetConfig {
	private static final String LOCAL = "http://127.0.0.1:" + System.getProperty("stub.port", "8080");
	/** 接口与帮助页 */
	public static String IP = System.getProperty("net.ip", LOCAL);
	/** 图片 */
	public static String IMG_IP = System.getProperty("net.img_ip", LOCAL + "/img/");
	/** 分享图片 */
	public static String SHARE_IMG_IP = System.getProperty("net.share_img_ip", LOCAL + "/img");
	/** 七牛上传地址 */
	public static String UPLOAD_HOST = System.getProperty("net.upload_host", LOCAL + "/qiniu/upload");
}
