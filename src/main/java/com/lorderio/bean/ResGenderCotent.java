/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResGenderCotent extends ResContent {

	private static final long serialVersionUID = 8384138121168574222L;
}
