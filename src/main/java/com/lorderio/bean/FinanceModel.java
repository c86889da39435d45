/*
 * Holds one finance professional's profile as a plain serializable bean: identity and contact
 * data, certificate photo links, ratings, location, fees and the services offered. It has no
 * logic; each getter returns its field as stored and each setter overwrites it, so values are only
 * as valid as whoever fills them. OrderDetailModel embeds one instance, and ResAccountantModel,
 * ResFinanceModel and ResServiceListModel carry lists of it.
 */
package com.lorderio.bean;

import java.util.List;

public class FinanceModel extends BaseModel {

	/**
	 * Pinned so Java serialization does not compute a version from the class shape; adding or
	 * removing fields leaves this version unchanged.
	 */
	private static final long serialVersionUID = -8397227878525826115L;
	/**
	 * Money values such as this, accountBalance and fee are Strings, so nothing is parsed or
	 * rounded here, and null means nothing was set or null was passed.
	 */
	private String minMonthlyPayment;
	/**
	 * Offered services; the getter hands back this same list object, so changes made through it
	 * show up in the bean.
	 */
	private List<ServiceModel> selectfinalceService;
	/**
	 * distance, meetTime and meetAddress are free-form Strings; the bean checks no format or unit.
	 */
	private String distance;
	private String meetTime;
	private String meetAddress;

	/**
	 * int fields such as this default to 0 until set, so 0 cannot be told apart from a missing
	 * value.
	 */
	private int id;// 用户Id
	private String name;// 用户姓名
	/**
	 * sex is an int code; the bean neither limits nor names its values.
	 */
	private int sex;// 用户性别
	private String headPortrait;// 用户头像
	private String address;// 用户地址
	private String wordingTime;// 用户从业时间
	private String idCard;// 用户身份证号
	private String idCardUrl;// 用户身份证照片
	private String certificateUrl;// 用户执业证号证照片
	private String goodField;// 用户擅长领域
	private String mobilePhone;// 用户电话
	private String accountBalance;// 用户余额
	/**
	 * Coordinates are Strings kept beside geoHash; nothing here keeps the three in agreement, so
	 * setting one does not update the others.
	 */
	private String longitude;
	private String latitude;
	/**
	 * The four rating fields are plain ints with no range check; any value, negatives included, is
	 * stored as given.
	 */
	private int level;// 用户等级
	private int professionalLevel;// 用户专业指数
	private int communicationLevel;// 用户沟通指数
	private int punctualLevel;// 用户准时指数
	/**
	 * time is a String here, while InvitationModel and OrderDetailModel keep time as a long.
	 */
	private String time;
	private int orderNumber;
	private String geoHash;
	private String fcNumer;
	private String certificateTitle;
	private int grade;
	private int consultingNumber;
	private int gradeRate;
	private int oprId;
	private String fee;
	private String conditions;
	private String zoneName;
	private String html5URL;

	public String getMinMonthlyPayment() {
		return minMonthlyPayment;
	}

	public void setMinMonthlyPayment(String minMonthlyPayment) {
		this.minMonthlyPayment = minMonthlyPayment;
	}

	public List<ServiceModel> getSelectfinalceService() {
		return selectfinalceService;
	}

	public void setSelectfinalceService(List<ServiceModel> selectfinalceService) {
		this.selectfinalceService = selectfinalceService;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getMeetTime() {
		return meetTime;
	}

	public void setMeetTime(String meetTime) {
		this.meetTime = meetTime;
	}

	public String getMeetAddress() {
		return meetAddress;
	}

	public void setMeetAddress(String meetAddress) {
		this.meetAddress = meetAddress;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWordingTime() {
		return wordingTime;
	}

	public void setWordingTime(String wordingTime) {
		this.wordingTime = wordingTime;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getIdCardUrl() {
		return idCardUrl;
	}

	public void setIdCardUrl(String idCardUrl) {
		this.idCardUrl = idCardUrl;
	}

	public String getCertificateUrl() {
		return certificateUrl;
	}

	public void setCertificateUrl(String certificateUrl) {
		this.certificateUrl = certificateUrl;
	}

	public String getGoodField() {
		return goodField;
	}

	public void setGoodField(String goodField) {
		this.goodField = goodField;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getAccountBalance() {
		return accountBalance;
	}

	public void setAccountBalance(String accountBalance) {
		this.accountBalance = accountBalance;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getProfessionalLevel() {
		return professionalLevel;
	}

	public void setProfessionalLevel(int professionalLevel) {
		this.professionalLevel = professionalLevel;
	}

	public int getCommunicationLevel() {
		return communicationLevel;
	}

	public void setCommunicationLevel(int communicationLevel) {
		this.communicationLevel = communicationLevel;
	}

	public int getPunctualLevel() {
		return punctualLevel;
	}

	public void setPunctualLevel(int punctualLevel) {
		this.punctualLevel = punctualLevel;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getGeoHash() {
		return geoHash;
	}

	public void setGeoHash(String geoHash) {
		this.geoHash = geoHash;
	}

	/**
	 * By JavaBeans naming this accessor pair defines the property fcNumer; renaming either
	 * accessor renames the property.
	 */
	public String getFcNumer() {
		return fcNumer;
	}

	public void setFcNumer(String fcNumer) {
		this.fcNumer = fcNumer;
	}

	public String getCertificateTitle() {
		return certificateTitle;
	}

	public void setCertificateTitle(String certificateTitle) {
		this.certificateTitle = certificateTitle;
	}

	public int getGrade() {
		return grade;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public int getConsultingNumber() {
		return consultingNumber;
	}

	public void setConsultingNumber(int consultingNumber) {
		this.consultingNumber = consultingNumber;
	}

	public int getGradeRate() {
		return gradeRate;
	}

	public void setGradeRate(int gradeRate) {
		this.gradeRate = gradeRate;
	}

	public int getOprId() {
		return oprId;
	}

	public void setOprId(int oprId) {
		this.oprId = oprId;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getConditions() {
		return conditions;
	}

	public void setConditions(String conditions) {
		this.conditions = conditions;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getHtml5URL() {
		return html5URL;
	}

	/**
	 * The parameter differs from the field only in case, and Java names are case-sensitive, so the
	 * bare assignment still writes the field.
	 */
	public void setHtml5URL(String html5url) {
		html5URL = html5url;
	}
}
