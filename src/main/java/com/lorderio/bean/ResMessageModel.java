/*
 * Extends ResContent with responseParams, a list of MsgModel entries; the getter returns the same
 * list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResMessageModel extends ResContent {

	private static final long serialVersionUID = 5935533268098208917L;
	private List<MsgModel> responseParams;

	public List<MsgModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<MsgModel> responseParams) {
		this.responseParams = responseParams;
	}

}
