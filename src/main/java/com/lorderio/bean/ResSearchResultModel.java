/*
 * Extends ResContent with responseParams, a list of SearchResultModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResSearchResultModel extends ResContent {

	private static final long serialVersionUID = -5532196976007043258L;

	private List<SearchResultModel> responseParams;

	public List<SearchResultModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<SearchResultModel> responseParams) {
		this.responseParams = responseParams;
	}

}
