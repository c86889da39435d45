package com.lorderio.bean;

/**
 * A city where the services are open.
 */
public class OpenServiceCity extends BaseModel {

	private static final long serialVersionUID = 1L;
	private String amapCityId;
	private String amapName;
	private String areaCode;
	private int id;
	private int isHot;
	private String latitude;
	private String longitude;
	private String name;
	private String pinyin;
	private String pinyinIndex;
	private String sequence;
	private int status;

	public String getAmapCityId() {
		return amapCityId;
	}

	public void setAmapCityId(String amapCityId) {
		this.amapCityId = amapCityId;
	}

	public String getAmapName() {
		return amapName;
	}

	public void setAmapName(String amapName) {
		this.amapName = amapName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyinIndex() {
		return pinyinIndex;
	}

	public void setPinyinIndex(String pinyinIndex) {
		this.pinyinIndex = pinyinIndex;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
