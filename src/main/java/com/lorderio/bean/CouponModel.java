package com.lorderio.bean;

/**
 * 优惠券
 */
public class CouponModel extends BaseModel {

	private static final long serialVersionUID = 1L;
}
