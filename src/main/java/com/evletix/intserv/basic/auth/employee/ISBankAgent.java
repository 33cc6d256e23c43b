package com.evletix.intserv.basic.auth.employee;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ISBankAgent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String agencyCode;
	private String agentId;
	private int agentTeamType;
	private Map bankCodeMap;
	private List bankList;
	private Map tellerMap;
	private String userId;
	/**
	 * @return Returns the agencyCode.
	 */
	public String getAgencyCode() {
		return agencyCode;
	}
	/**
	 * @param agencyCode The agencyCode to set.
	 */
	public void setAgencyCode(String agencyCode) {
		this.agencyCode = agencyCode;
	}
	/**
	 * @return Returns the agentId.
	 */
	public String getAgentId() {
		return agentId;
	}
	/**
	 * @param agentId The agentId to set.
	 */
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	/**
	 * @return Returns the agentTeamType.
	 */
	public int getAgentTeamType() {
		return agentTeamType;
	}
	/**
	 * @param agentTeamType The agentTeamType to set.
	 */
	public void setAgentTeamType(int agentTeamType) {
		this.agentTeamType = agentTeamType;
	}
	/**
	 * @return Returns the bankCodeMap.
	 */
	public Map getBankCodeMap() {
		return bankCodeMap;
	}
	/**
	 * @param bankCodeMap The bankCodeMap to set.
	 */
	public void setBankCodeMap(Map bankCodeMap) {
		this.bankCodeMap = bankCodeMap;
	}
	/**
	 * @return Returns the bankList.
	 */
	public List getBankList() {
		return bankList;
	}
	/**
	 * @param bankList The bankList to set.
	 */
	public void setBankList(List bankList) {
		this.bankList = bankList;
	}
	/**
	 * @return Returns the tellerMap.
	 */
	public Map getTellerMap() {
		return tellerMap;
	}
	/**
	 * @param tellerMap The tellerMap to set.
	 */
	public void setTellerMap(Map tellerMap) {
		this.tellerMap = tellerMap;
	}
	/**
	 * @return Returns the userId.
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
