/*
 * Extends ResContent with responseParams, a list of InviFinanceModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResInviFinanceModel extends ResContent {

	private static final long serialVersionUID = -5062015081574626256L;

	private List<InviFinanceModel> responseParams;

	public List<InviFinanceModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<InviFinanceModel> responseParams) {
		this.responseParams = responseParams;
	}

}
