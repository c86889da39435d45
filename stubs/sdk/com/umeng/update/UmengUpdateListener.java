package com.umeng.update;

/**
 * Stand-in for Umeng's update callback. Status 0 means an update exists, 1 means none.
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
