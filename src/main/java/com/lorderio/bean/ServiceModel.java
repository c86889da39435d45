/*
 * Plain data holder extending BaseModel: each instance field is private and reached only through a
 * getter and setter that store and return the value unchanged, with no checks, defaults or derived
 * values.
 */
package com.lorderio.bean;

public class ServiceModel extends BaseModel{

	/**
	 * Java serialization compares this number with the one in stored data; changing it makes
	 * instances written under the old value unreadable.
	 */
	private static final long serialVersionUID = -3924742685459523486L;
	
	
	/**
	 * Int fields start at 0 when never set, so a stored 0 cannot be told apart from an unset
	 * value.
	 */
	private String sequence;
	/**
	 * The getter and setter keep this spelling, so bean-style mapping by property name sees the
	 * property as stauts.
	 */
	private int stauts;
	private long time;
	private String title;
	private int number;
	private int fsId;
	private int id;
	private int financeId;
	private int sum;
	private double monthlyPayment;	//月供
	private int isWaistcoat;
	private int agentType;
	/**
	 * Boxed Integer, unlike the int fields, so it stays null until set; unboxing
	 * getIsPackageService() into an int then throws NullPointerException.
	 */
	private Integer isPackageService;
	private String packageServiceText;
	
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public int getStauts() {
		return stauts;
	}
	public void setStauts(int stauts) {
		this.stauts = stauts;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int number) {
		this.number = number;
	}
	public int getFsId() {
		return fsId;
	}
	public void setFsId(int fsId) {
		this.fsId = fsId;
	}
	public int getSum() {
		return sum;
	}
	public void setSum(int sum) {
		this.sum = sum;
	}
	public int getAgentType() {
		return agentType;
	}
	public void setAgentType(int agentType) {
		this.agentType = agentType;
	}
	public int getFinanceId() {
		return financeId;
	}
	public void setFinanceId(int financeId) {
		this.financeId = financeId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getIsWaistcoat() {
		return isWaistcoat;
	}
	public void setIsWaistcoat(int isWaistcoat) {
		this.isWaistcoat = isWaistcoat;
	}
	public double getMonthlyPayment() {
		return monthlyPayment;
	}
	public void setMonthlyPayment(double monthlyPayment) {
		this.monthlyPayment = monthlyPayment;
	}
	public Integer getIsPackageService() {
		return isPackageService;
	}
	public void setIsPackageService(Integer isPackageService) {
		this.isPackageService = isPackageService;
	}
	public String getPackageServiceText() {
		return packageServiceText;
	}
	public void setPackageServiceText(String packageServiceText) {
		this.packageServiceText = packageServiceText;
	}
}
