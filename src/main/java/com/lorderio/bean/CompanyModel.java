package com.lorderio.bean;

/**
 * 公司（服务地址）；更新头像的接口也以它作为返回
 */
public class CompanyModel extends ResContent {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;// 公司名称
	private String address;// 公司地址

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
