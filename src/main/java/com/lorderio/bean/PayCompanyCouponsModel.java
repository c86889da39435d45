package com.lorderio.bean;

/**
 * 公司代金券；选中后随广播传回下单页
 */
public class PayCompanyCouponsModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int cluId;// 公司用户id
	private int orderId;
	private String title;
	private int money;// 面额
	private int stauts;// 1:已使用 0:未使用
	private long time;// 发放时间（毫秒）
	private String effectiveLastTime;// 有效期至
	private boolean checked;// 列表中是否选中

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

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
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

	public String getEffectiveLastTime() {
		return effectiveLastTime;
	}

	public void setEffectiveLastTime(String effectiveLastTime) {
		this.effectiveLastTime = effectiveLastTime;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
