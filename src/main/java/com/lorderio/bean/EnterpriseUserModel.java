package com.lorderio.bean;

/**
 * The logged-in user as the login answer gives it. A new user has no name and sex -1.
 */
public class EnterpriseUserModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int sex = -1;
	private String headPortrait;
	private String mobilePhone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
}
