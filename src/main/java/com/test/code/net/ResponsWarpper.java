/*
 * Mutable pair of a status code and a text, filled by RequestType.
 */
package com.test.code.net;

/**
 * 一次请求的结果：status 为 200 时 value 是报文，201 时是错误报文，其他时是错误说明。
 */
public class ResponsWarpper {
	public int status;
	public String value;

	public ResponsWarpper(int status, String value) {
		this.status = status;
		this.value = value;
	}
}
