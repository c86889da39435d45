/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResGenderModel extends ResContent {

	private static final long serialVersionUID = 4273185898799362656L;

}
