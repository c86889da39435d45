package com.lorderio.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 用户评论，由 XStream 从 XML 读取：元素名即字段名
 */
@XStreamAlias("comment")
public class CommentModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String mobilePhone;// 评论人电话
	private String headPortrait;// 评论人头像
	private String showTime;// 显示用的评论时间
	private String content;// 评论内容

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
