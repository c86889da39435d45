/*
 * Extends ResContent with responseParams, a list of InvitationModel entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResInvitaionModel extends ResContent {

	private static final long serialVersionUID = -4907001381495154030L;

	private List<InvitationModel> responseParams;

	public List<InvitationModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<InvitationModel> responseParams) {
		this.responseParams = responseParams;
	}

}
