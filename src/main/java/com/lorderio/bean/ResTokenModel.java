/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResTokenModel extends ResContent {

	private static final long serialVersionUID = -2526571872179262720L;
}
