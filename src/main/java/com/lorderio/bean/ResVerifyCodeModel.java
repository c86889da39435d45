/*
 * Subclass of ResContent that adds nothing but its own serialization version number.
 */
package com.lorderio.bean;

public class ResVerifyCodeModel extends ResContent{

	private static final long serialVersionUID = 1977111978721465578L;

	
	
}
