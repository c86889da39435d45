/*
 * Data holder extending BaseModel that groups text, id, amount and int fields with a nested
 * UserModel reference. Each instance field has a getter and setter that store and return the value
 * unchanged. Nothing is validated, and no field is computed from another.
 */
package com.lorderio.bean;

public class ServiceOrderModel extends BaseModel{

	/**
	 * Serialization version for this class; keep it unchanged so data already written with it can
	 * still be read.
	 */
	private static final long serialVersionUID = 2575155100984082129L;
	
	private String sequence;
	/**
	 * Held as a long, while interviewTime and loanTime are kept as strings, so no date parsing
	 * happens in this class.
	 */
	private long time;
	private String num;
	private int serviceNumber;
	private String financeName;
	private String serviceName;
	private int id;
	private int cluId;
	private int financeId;
	private String interviewTime;
	private String interviewAddress;
	/**
	 * Defaults to 0 when no value is set, like every int field here.
	 */
	private int parntOrderId;
    private int stauts;
    private int cancel;
    /**
     * The three amounts are doubles, so arithmetic on them can carry binary rounding error, e.g.
     * 0.1 + 0.2 gives 0.30000000000000004.
     */
    private double payAmount;
    private double totalAmount;
    private double discountAmount;
    private String loanTime;
    private int loanStauts;
    private int isComments;
    private int isPay;
    private String outTradeNo;
    /**
     * Nested object that is null until setUser is called; getUser hands back this same reference,
     * so changes made through it show up in this instance.
     */
    private UserModel user;
	
    
    public String getOutTradeNo() {
		return outTradeNo;
	}
	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}
	public int getServiceNumber() {
		return serviceNumber;
	}
	public void setServiceNumber(int serviceNumber) {
		this.serviceNumber = serviceNumber;
	}
	public String getFinanceName() {
		return financeName;
	}
	public void setFinanceName(String financeName) {
		this.financeName = financeName;
	}
	public int getStauts() {
		return stauts;
	}
	public void setStauts(int stauts) {
		this.stauts = stauts;
	}
	public int getCancel() {
		return cancel;
	}
	public void setCancel(int cancel) {
		this.cancel = cancel;
	}
	public double getPayAmount() {
		return payAmount;
	}
	public void setPayAmount(double payAmount) {
		this.payAmount = payAmount;
	}
	public double getTotalAmount() {
		return totalAmount;
	}
	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}
	public double getDiscountAmount() {
		return discountAmount;
	}
	public String getSequence() {
		return sequence;
	}
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Overload taking an int, which is widened to double when stored. A call with an int argument
	 * picks this one, a double argument picks the overload further down, and both write the same
	 * field.
	 */
	public void setDiscountAmount(int discountAmount) {
		this.discountAmount = discountAmount;
	}
	public long getTime() {
		return time;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getCluId() {
		return cluId;
	}
	public void setCluId(int cluId) {
		this.cluId = cluId;
	}
	public int getFinanceId() {
		return financeId;
	}
	public void setFinanceId(int financeId) {
		this.financeId = financeId;
	}
	public String getInterviewTime() {
		return interviewTime;
	}
	public void setInterviewTime(String interviewTime) {
		this.interviewTime = interviewTime;
	}
	public String getInterviewAddress() {
		return interviewAddress;
	}
	public void setInterviewAddress(String interviewAddress) {
		this.interviewAddress = interviewAddress;
	}
	public int getParntOrderId() {
		return parntOrderId;
	}
	public void setParntOrderId(int parntOrderId) {
		this.parntOrderId = parntOrderId;
	}
	public String getLoanTime() {
		return loanTime;
	}
	public void setLoanTime(String loanTime) {
		this.loanTime = loanTime;
	}
	public int getLoanStauts() {
		return loanStauts;
	}
	public void setLoanStauts(int loanStauts) {
		this.loanStauts = loanStauts;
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
	public UserModel getUser() {
		return user;
	}
	public void setUser(UserModel user) {
		this.user = user;
	}
	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}
	
    
    
}
