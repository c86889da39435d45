/*
 * Extends ResContent with CommentModel entries in responseParams and UserImpressionModel entries
 * in innerParams; the XStream alias maps this class to the XML element name content.
 */
package com.lorderio.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.List;

/**
 * 会计评论
 */
@XStreamAlias("content")
public class ResUserCommentsModel extends ResContent {

	private static final long serialVersionUID = 2778292315663248801L;

	private List<CommentModel> responseParams;

	/**
	 * innerParams is kept apart from responseParams; neither setter touches the other list.
	 */
	private List<UserImpressionModel> innerParams;

	public List<CommentModel> getResponseParams() {
		return responseParams;
	}

	public void setResponseParams(List<CommentModel> responseParams) {
		this.responseParams = responseParams;
	}

	public List<UserImpressionModel> getInnerParams() {
		return innerParams;
	}

	public void setInnerParams(List<UserImpressionModel> innerParams) {
		this.innerParams = innerParams;
	}
}
