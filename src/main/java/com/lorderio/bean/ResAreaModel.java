/*
 * Extends ResContent with responseParams, a list of AreaModel entries; the getter returns the same
 * list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

/**
 * 地区
 */
public class ResAreaModel extends ResContent {

	private static final long serialVersionUID = -5262277170375149217L;

	private List<AreaModel> responseParams;

	public List<AreaModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<AreaModel> responseParams) {
		this.responseParams = responseParams;
	}

}
