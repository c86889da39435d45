package com.lorderio.bean;

/**
 * 城市区域，筛选用；与 AreaModel 同一数据
 */
public class CityAreaModel extends AreaModel {

	private static final long serialVersionUID = 1L;
}
