/*
 * Extends ResContent with responseParams, a list of EnterpriseUserModel entries; the getter
 * returns the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResLoginModel extends ResContent {

	private static final long serialVersionUID = 1704185632695548759L;
	private List<EnterpriseUserModel> responseParams;

	public List<EnterpriseUserModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<EnterpriseUserModel> responseParams) {
		this.responseParams = responseParams;
	}
}
