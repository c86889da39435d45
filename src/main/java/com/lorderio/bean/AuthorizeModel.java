package com.lorderio.bean;

/**
 * Adds only a serialVersionUID, so it carries exactly what BaseModel carries.
 */
public class AuthorizeModel extends BaseModel {

	private static final long serialVersionUID = 7257743125098276311L;
}
