/*
 * Holds one shared advertisement delay value, 8000, in one place.
 */
package com.test.code.constans;

public class Constants {

    /** 广告延时 */
    public static final int ads_delay_time = 8000;
}
