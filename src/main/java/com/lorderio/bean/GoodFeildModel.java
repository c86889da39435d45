package com.lorderio.bean;

/**
 * 擅长领域
 */
public class GoodFeildModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private boolean select;// 列表中是否选中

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

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
