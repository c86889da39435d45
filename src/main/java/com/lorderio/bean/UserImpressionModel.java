package com.lorderio.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 用户印象标签，由 XStream 从 XML 读取
 */
@XStreamAlias("impression")
public class UserImpressionModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String rgb;// 标签颜色，如 #F44016

	public String getRgb() {
		return rgb;
	}

	public void setRgb(String rgb) {
		this.rgb = rgb;
	}
}
