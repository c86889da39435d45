package com.lorderio.bean;

/**
 * 最新活动
 */
public class NewActivityModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String title;
	private long time;// 发布时间（毫秒）
	private String picUrl;// 图片路径

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
