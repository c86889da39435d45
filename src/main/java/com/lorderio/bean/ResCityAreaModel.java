/*
 * Extends ResContent with responseParams, a list of CityAreaModel entries; the getter returns the
 * same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

/**
 * 区域bean
 */
public class ResCityAreaModel extends ResContent {

	private static final long serialVersionUID = -2678452284376279664L;

	private List<CityAreaModel> responseParams;

	public List<CityAreaModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<CityAreaModel> responseParams) {
		this.responseParams = responseParams;
	}
}
