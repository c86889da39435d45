package com.lorderio.bean;

/**
 * 服务类型
 */
public class ServiceClassModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private String priceStr;// 市场参考价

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

	public String getPriceStr() {
		return priceStr;
	}

	public void setPriceStr(String priceStr) {
		this.priceStr = priceStr;
	}
}
