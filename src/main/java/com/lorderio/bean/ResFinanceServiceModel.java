/*
 * Extends ResContent with two ServiceModel lists, responseParams and selectfinalceService, each
 * returned as the same list object its setter received.
 */
package com.lorderio.bean;

import java.util.List;

public class ResFinanceServiceModel extends ResContent {

	private static final long serialVersionUID = -3052804592029792021L;

	private List<ServiceModel> responseParams;
	/**
	 * Kept apart from responseParams; setting one list leaves the other untouched.
	 */
	private List<ServiceModel> selectfinalceService;

	public List<ServiceModel> getSelectfinalceService() {
		return selectfinalceService;
	}

	public void setSelectfinalceService(List<ServiceModel> selectfinalceService) {
		this.selectfinalceService = selectfinalceService;
	}

	public List<ServiceModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<ServiceModel> responseParams) {
		this.responseParams = responseParams;
	}

}
