package com.lorderio.bean;

import java.io.Serializable;

/**
 * The envelope every response bean extends: the server's status and message, and the fields of
 * the oauth2, SMS and paging answers.
 */
public class ResContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private int status;
	private String message;
	private String code;
	private String token;
	private String md5;
	private int pageCount;
	private Integer totalNum;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}
}
