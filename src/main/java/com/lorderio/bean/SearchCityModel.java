package com.lorderio.bean;

/**
 * 核名可选的省市
 */
public class SearchCityModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int regionId;
	private String code;// 省市代码
	private String provinceName;
	private boolean select;// 列表中是否选中

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
