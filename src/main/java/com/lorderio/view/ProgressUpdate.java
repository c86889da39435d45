/*
 * Callback interface that passes an int progress value to the implementer.
 */
package com.lorderio.view;

public interface ProgressUpdate {
	public void onPregressUpdate(int progress);
}
