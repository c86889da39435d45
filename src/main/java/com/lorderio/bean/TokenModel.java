package com.lorderio.bean;

/**
 * 七牛上传凭证的返回：status 与 token 即 ResContent 的字段
 */
public class TokenModel extends ResContent {

	private static final long serialVersionUID = 1L;
}
