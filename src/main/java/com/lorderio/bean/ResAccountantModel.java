/*
 * Extends ResContent with responseParams, a list of FinanceModel entries; the getter returns the
 * same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResAccountantModel extends ResContent {

	private static final long serialVersionUID = -3022895636676937391L;

	private List<FinanceModel> responseParams;

	public List<FinanceModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<FinanceModel> responseParams) {
		this.responseParams = responseParams;
	}

}
