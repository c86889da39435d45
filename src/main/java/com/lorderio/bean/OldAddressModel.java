package com.lorderio.bean;

/**
 * 历史见面地址，存于本地
 */
public class OldAddressModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String address;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
