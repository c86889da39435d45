/*
 * Extends ResContent with responseParams, a list of SearchCityModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResSearchCityModel extends ResContent {

	private static final long serialVersionUID = -3765577521370286803L;

	private List<SearchCityModel> responseParams;

	public List<SearchCityModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<SearchCityModel> responseParams) {
		this.responseParams = responseParams;
	}

}
