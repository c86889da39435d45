package com.lorderio.bean;

/**
 * 城市区域，筛选用
 */
public class CityAreaModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;
	private boolean select;// 列表中是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
