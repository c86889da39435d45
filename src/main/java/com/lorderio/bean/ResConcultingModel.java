/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class ResConcultingModel extends ResContent {

	private static final long serialVersionUID = 1064582579949107066L;
}
