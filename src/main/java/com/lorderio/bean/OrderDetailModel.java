/*
 * Serializable bean for one order's details: the embedded FinanceModel, its id and name, interview
 * place and time, payment amounts, status flags and the ordered services. Values are stored and
 * returned as given; no amount is computed here. ResOrderDetailModel carries a list of these.
 */
package com.lorderio.bean;

import java.util.List;

public class OrderDetailModel extends BaseModel {

	private static final long serialVersionUID = 8089591646410154195L;

	/**
	 * finance is a whole FinanceModel while financeId and financeName are kept separately; setting
	 * one does not update the others, so they can disagree.
	 */
	private FinanceModel finance;
	private int cancel;
	private int cluId;
	/**
	 * Amounts are ints with no link between them; for example totalAmount 300 and discountAmount
	 * 50 do not make payAmount 250, it stays whatever was last set.
	 */
	private int discountAmount;
	private int financeId;
	private String financeName;
	private int id;
	private String interviewAddress;
	private String interviewTime;
	/**
	 * isComments and isPay are ints, not booleans, so their getters are getIsComments and
	 * getIsPay, and any int value is accepted.
	 */
	private int isComments;
	private int isPay;
	private int payAmount;
	private String sequence;
	/**
	 * serviceNumber is independent of serviceList, which may hold a different count.
	 */
	private int serviceNumber;
	/**
	 * The getter and setter keep the stauts spelling, so by JavaBeans naming the property is
	 * stauts.
	 */
	private int stauts;
	private long time;
	private int totalAmount;
	private List<ServiceModel> serviceList;
	private int loanStatus;

	public int getCancel() {
		return cancel;
	}

	public void setCancel(int cancel) {
		this.cancel = cancel;
	}

	public int getCluId() {
		return cluId;
	}

	public void setCluId(int cluId) {
		this.cluId = cluId;
	}

	public int getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(int discountAmount) {
		this.discountAmount = discountAmount;
	}

	public FinanceModel getFinance() {
		return finance;
	}

	public void setFinance(FinanceModel finance) {
		this.finance = finance;
	}

	public int getFinanceId() {
		return financeId;
	}

	public void setFinanceId(int financeId) {
		this.financeId = financeId;
	}

	public String getFinanceName() {
		return financeName;
	}

	public void setFinanceName(String financeName) {
		this.financeName = financeName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getInterviewAddress() {
		return interviewAddress;
	}

	public void setInterviewAddress(String interviewAddress) {
		this.interviewAddress = interviewAddress;
	}

	public String getInterviewTime() {
		return interviewTime;
	}

	public void setInterviewTime(String interviewTime) {
		this.interviewTime = interviewTime;
	}

	public int getIsComments() {
		return isComments;
	}

	public void setIsComments(int isComments) {
		this.isComments = isComments;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}

	public int getPayAmount() {
		return payAmount;
	}

	public void setPayAmount(int payAmount) {
		this.payAmount = payAmount;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public int getServiceNumber() {
		return serviceNumber;
	}

	public void setServiceNumber(int serviceNumber) {
		this.serviceNumber = serviceNumber;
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

	public int getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(int totalAmount) {
		this.totalAmount = totalAmount;
	}

	public List<ServiceModel> getServiceList() {
		return serviceList;
	}

	public void setServiceList(List<ServiceModel> serviceList) {
		this.serviceList = serviceList;
	}

	public int getLoanStatus() {
		return loanStatus;
	}

	public void setLoanStatus(int loanStatus) {
		this.loanStatus = loanStatus;
	}

}
