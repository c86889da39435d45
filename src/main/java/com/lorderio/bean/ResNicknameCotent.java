/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResNicknameCotent extends ResContent {
	private static final long serialVersionUID = 7175073817444461419L;
}
