package com.umeng.update;

/**
 * Stand-in for Umeng's update answer. The stand-in check never has one to give.
 */
public class UpdateResponse {
}
