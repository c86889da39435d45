package com.lorderio.utils;

import com.amap.api.maps2d.model.LatLng;

/**
 * 地图上用到的几个城市坐标
 */
public class LatLonConstants {

	public static final LatLng CHENGDU = new LatLng(30.679879, 104.064855);// 成都市中心
	public static final LatLng ZHONGGUANCUN = new LatLng(39.983456, 116.315495);// 北京中关村
	public static final LatLng ZHENGZHOU = new LatLng(34.7466, 113.625367);// 郑州市中心
	public static final LatLng XIAN = new LatLng(34.341568, 108.940174);// 西安市中心
}
