package com.lorderio.bean;

/**
 * 订单所属用户
 */
public class UserModel extends BaseModel {

	private static final long serialVersionUID = 1L;
}
