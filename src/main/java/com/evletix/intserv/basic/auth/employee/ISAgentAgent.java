package com.evletix.intserv.basic.auth.employee;

import java.io.Serializable;

public class ISAgentAgent implements Serializable {
	private static final long serialVersionUID = 1L;
	private String agentCode;
	private String agentId;
	private String cellerTel;
	private String deptId;
	private String email;
	private String gradeName;
	private String headId;
	private int managerFlag;
	private String marketCode;
	private String organAddress;
	private String organId;
	private String rawStaffId;
	private String realName;
	private String telephone;
	private String userId;
	/**
	 * @return Returns the agentCode.
	 */
	public String getAgentCode() {
		return agentCode;
	}
	/**
	 * @param agentCode The agentCode to set.
	 */
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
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
	 * @return Returns the cellerTel.
	 */
	public String getCellerTel() {
		return cellerTel;
	}
	/**
	 * @param cellerTel The cellerTel to set.
	 */
	public void setCellerTel(String cellerTel) {
		this.cellerTel = cellerTel;
	}
	/**
	 * @return Returns the deptId.
	 */
	public String getDeptId() {
		return deptId;
	}
	/**
	 * @param deptId The deptId to set.
	 */
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	/**
	 * @return Returns the email.
	 */
	public String getEmail() {
		return email;
	}
	/**
	 * @param email The email to set.
	 */
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * @return Returns the gradeName.
	 */
	public String getGradeName() {
		return gradeName;
	}
	/**
	 * @param gradeName The gradeName to set.
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	/**
	 * @return Returns the headId.
	 */
	public String getHeadId() {
		return headId;
	}
	/**
	 * @param headId The headId to set.
	 */
	public void setHeadId(String headId) {
		this.headId = headId;
	}
	/**
	 * @return Returns the managerFlag.
	 */
	public int getManagerFlag() {
		return managerFlag;
	}
	/**
	 * @param managerFlag The managerFlag to set.
	 */
	public void setManagerFlag(int managerFlag) {
		this.managerFlag = managerFlag;
	}
	/**
	 * @return Returns the marketCode.
	 */
	public String getMarketCode() {
		return marketCode;
	}
	/**
	 * @param marketCode The marketCode to set.
	 */
	public void setMarketCode(String marketCode) {
		this.marketCode = marketCode;
	}
	/**
	 * @return Returns the organAddress.
	 */
	public String getOrganAddress() {
		return organAddress;
	}
	/**
	 * @param organAddress The organAddress to set.
	 */
	public void setOrganAddress(String organAddress) {
		this.organAddress = organAddress;
	}
	/**
	 * @return Returns the organId.
	 */
	public String getOrganId() {
		return organId;
	}
	/**
	 * @param organId The organId to set.
	 */
	public void setOrganId(String organId) {
		this.organId = organId;
	}
	/**
	 * @return Returns the rawStaffId.
	 */
	public String getRawStaffId() {
		return rawStaffId;
	}
	/**
	 * @param rawStaffId The rawStaffId to set.
	 */
	public void setRawStaffId(String rawStaffId) {
		this.rawStaffId = rawStaffId;
	}
	/**
	 * @return Returns the realName.
	 */
	public String getRealName() {
		return realName;
	}
	/**
	 * @param realName The realName to set.
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * @return Returns the telephone.
	 */
	public String getTelephone() {
		return telephone;
	}
	/**
	 * @param telephone The telephone to set.
	 */
	public void setTelephone(String telephone) {
		this.telephone = telephone;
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
