package com.test.code.constans;

public interface ConstantValue {
	/**
	 * 异常连接状态
	 */
	public String IO_EXCEPTION = "与后台连接失败，请检查网络或稍候再试";
	public String DATA_NULL = "后台未返回数据";
	
	/**
	 * In brackets, since onRequestFinish may append the raw body after it.
	 */
	String JSON_FAIL_NULL = "[后台数据有误，json解析异常]";

    String JSON_NULL = "后台数据有误，json解析异常";

    /**
	 * 设置连接超时为15秒
	 */
	public static final int HTTP_TIMEOUT = 15 * 1000;
}
