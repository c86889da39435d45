/*
 * Extends ResContent with responseParams, a list of FinanceTimeModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResFinanceTimeModel extends ResContent {

	private static final long serialVersionUID = 1747109583688740911L;

	private List<FinanceTimeModel> responseParams;

	public List<FinanceTimeModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<FinanceTimeModel> responseParams) {
		this.responseParams = responseParams;
	}

}
