/*
 * Adds only a serialVersionUID, so it holds exactly what ResContent holds.
 */
package com.lorderio.bean;

public class CancelOrderModel extends ResContent {

	private static final long serialVersionUID = 1184573150921222546L;
}
