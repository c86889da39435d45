/*
 * Extends ResContent with responseParams, a list of OrderDetailModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResOrderDetailModel extends ResContent {

	private static final long serialVersionUID = 8089591646410154195L;

	private List<OrderDetailModel> responseParams;

	public List<OrderDetailModel>getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<OrderDetailModel> responseParams) {
		this.responseParams = responseParams;
	}

}
