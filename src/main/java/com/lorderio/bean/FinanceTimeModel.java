package com.lorderio.bean;

/**
 * 会计某一天三个时间段的预约状态
 */
public class FinanceTimeModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int timeFrameOne;// 第一个时间段
	private int timeFrameTwo;// 第二个时间段
	private int timeFrameThree;// 第三个时间段

	public int getTimeFrameOne() {
		return timeFrameOne;
	}

	public void setTimeFrameOne(int timeFrameOne) {
		this.timeFrameOne = timeFrameOne;
	}

	public int getTimeFrameTwo() {
		return timeFrameTwo;
	}

	public void setTimeFrameTwo(int timeFrameTwo) {
		this.timeFrameTwo = timeFrameTwo;
	}

	public int getTimeFrameThree() {
		return timeFrameThree;
	}

	public void setTimeFrameThree(int timeFrameThree) {
		this.timeFrameThree = timeFrameThree;
	}
}
