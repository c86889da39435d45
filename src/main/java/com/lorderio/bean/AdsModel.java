package com.lorderio.bean;

/**
 * One home-screen ad: its picture, and the page a dataType 2 ad opens.
 */
public class AdsModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String picUrl;
	private String url;
	private int dataType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
}
