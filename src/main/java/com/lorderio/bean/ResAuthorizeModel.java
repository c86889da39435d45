/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResAuthorizeModel extends ResContent {

	private static final long serialVersionUID = 5260409367314413899L;
}
