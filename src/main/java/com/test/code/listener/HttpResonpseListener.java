/*
 * Argument-free success and error callbacks for reporting a request outcome.
 */
package com.test.code.listener;

/**
 * 请求结果的监听
 * 
 */
public interface HttpResonpseListener {

	void onSuccess();

	void onError();
}
