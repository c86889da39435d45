/*
 * Extends ResContent with responseParams, a list of NewActivityModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResNewActivityModel extends ResContent {

	private static final long serialVersionUID = 600227627105626438L;
	private List<NewActivityModel> responseParams;

	public List<NewActivityModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<NewActivityModel> responseParams) {
		this.responseParams = responseParams;
	}

}
