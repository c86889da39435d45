package com.lorderio.bean;

/**
 * 消息
 */
public class MsgModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long time;// 发送时间（毫秒）
	private String content;// 消息内容
	private int dataType;// 1:网页 2:文字
	private String url;// 网页地址

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
