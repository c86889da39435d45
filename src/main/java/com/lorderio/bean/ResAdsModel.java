/*
 * Extends ResContent with responseParams, a list of AdsModel entries; the getter returns the same
 * list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResAdsModel extends ResContent {

	private static final long serialVersionUID = -5614846250162291634L;

	private List<AdsModel> responseParams;

	public List<AdsModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<AdsModel> responseParams) {
		this.responseParams = responseParams;
	}

}
