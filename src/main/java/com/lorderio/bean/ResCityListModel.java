/*
 * Extends ResContent with responseParams, a list of OpenServiceCity entries; the getter returns
 * the same list object the setter stored.
 */
package com.lorderio.bean;

import java.util.List;

public class ResCityListModel extends ResContent {

	private static final long serialVersionUID = 6017494928467702443L;
	private List<OpenServiceCity> responseParams;

	public List<OpenServiceCity> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<OpenServiceCity> responseParams) {
		this.responseParams = responseParams;
	}

}
