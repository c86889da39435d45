package com.lorderio.bean;

/**
 * 公司核名结果
 */
public class SearchResultModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;// 公司名称
	private String status;// 经营状态

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
