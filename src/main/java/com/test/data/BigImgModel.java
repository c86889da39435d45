package com.test.data;

/**
 * The big-image topic that MainHostActivity's unused scroll wrapper takes as a parameter.
 */
public class BigImgModel {
}
