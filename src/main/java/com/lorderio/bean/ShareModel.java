package com.lorderio.bean;

/**
 * 分享内容
 */
public class ShareModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String title;
	private String text;
	private String imageUrl;
	private String url;// 打开的链接

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
