/*
 * Extends ResContent with responseParams, a list of PayCompanyCouponsModel entries; the getter
 * returns the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResCouponModel extends ResContent {

	private static final long serialVersionUID = -6805134527574749708L;

	private List<PayCompanyCouponsModel> responseParams;

	public List<PayCompanyCouponsModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<PayCompanyCouponsModel> responseParams) {
		this.responseParams = responseParams;
	}

}
