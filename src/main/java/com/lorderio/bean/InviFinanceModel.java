package com.lorderio.bean;

/**
 * 邀请的会计
 */
public class InviFinanceModel extends FinanceModel {

	private static final long serialVersionUID = 1L;
}
