/*
 * Extends ResContent with responseParams, a list of GoodFeildModel entries; the getter returns the
 * same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResGoodFeildModel extends ResContent {

	private static final long serialVersionUID = 4907078119080937641L;
	private List<GoodFeildModel> responseParams;

	public List<GoodFeildModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<GoodFeildModel> responseParams) {
		this.responseParams = responseParams;
	}

}
