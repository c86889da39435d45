/*
 * Click callback identified by two indices rather than by a view.
 */
package com.test.code.listener;

/***
 * 活动频道里面的列表点击事件
 * 
 */
public interface EventAdsTopicOnClickListener {

	void onClick(int vpIndex, int fIndex);

}
