/*
 * Serializable bean for one invitation record: agent text and type, allocation and general status,
 * a price range, zone and timing values. It only stores what setters pass and returns it
 * unchanged; ResInvitaionModel carries a list of these.
 */
package com.lorderio.bean;

public class InvitationModel extends BaseModel {

	private static final long serialVersionUID = 7997488356058832783L;
	private String agentText;
	private int agentType;
	/**
	 * Status ints default to 0 when never set.
	 */
	private int allocationStatus;
	private int cluId;
	private int id;
	/**
	 * maxPriceRange and minPriceRange are set independently; nothing checks that min is at most
	 * max, so for example min 500 with max 100 is stored as given.
	 */
	private int maxPriceRange;
	private int minPriceRange;
	private String sequence;
	private String showTime;
	private int status;
	/**
	 * time is a long while showTime is a String; the bean does not derive one from the other.
	 */
	private long time;
	private int zoneId;
	private String zoneName;

	public String getAgentText() {
		return agentText;
	}

	public void setAgentText(String agentText) {
		this.agentText = agentText;
	}

	public int getAgentType() {
		return agentType;
	}

	public void setAgentType(int agentType) {
		this.agentType = agentType;
	}

	public int getAllocationStatus() {
		return allocationStatus;
	}

	public void setAllocationStatus(int allocationStatus) {
		this.allocationStatus = allocationStatus;
	}

	public int getCluId() {
		return cluId;
	}

	public void setCluId(int cluId) {
		this.cluId = cluId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMaxPriceRange() {
		return maxPriceRange;
	}

	public void setMaxPriceRange(int maxPriceRange) {
		this.maxPriceRange = maxPriceRange;
	}

	public int getMinPriceRange() {
		return minPriceRange;
	}

	public void setMinPriceRange(int minPriceRange) {
		this.minPriceRange = minPriceRange;
	}

	public String getSequence() {
		return sequence;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getShowTime() {
		return showTime;
	}

	public void setShowTime(String showTime) {
		this.showTime = showTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

}
