package com.lorderio.bean;

/**
 * 服务价格区间
 */
public class ServicePriceModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String minPrice;
	private String maxPrice;

	public String getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(String minPrice) {
		this.minPrice = minPrice;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
}
