/*
 * Extends ResContent with responseParams, a list of ServiceOrderModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResConfirmOrderModel extends ResContent {

	private static final long serialVersionUID = -1571988207571195474L;

	private List<ServiceOrderModel> responseParams;

	public List<ServiceOrderModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<ServiceOrderModel> responseParams) {
		this.responseParams = responseParams;
	}

}
