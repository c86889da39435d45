/*
 * Extends ResContent with responseParams, a list of CompanyModel entries; the getter returns the
 * same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class AllCompanyModel extends ResContent {
	private static final long serialVersionUID = -7440043635993452416L;

	private List<CompanyModel> responseParams;

	public List<CompanyModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<CompanyModel> responseParams) {
		this.responseParams = responseParams;
	}
}
