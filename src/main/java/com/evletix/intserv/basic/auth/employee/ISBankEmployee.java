/*
 * Serializable holder for one employee's combined identity. It carries user ids, bank-side fields
 * (bank, zone, dept, teller) and agent-side ids (headId, organId, deptId, agentId), plus two int
 * flags. It holds plain get/set state with no checks. toString groups the fields into three
 * bracketed sections for logging.
 */
package com.evletix.intserv.basic.auth.employee;

import java.io.Serializable;

public class ISBankEmployee implements Serializable {
	/**
	 * Keep this value when changing fields, so that forms serialized earlier can still be read
	 * within Java's compatibility rules.
	 */
	private static final long serialVersionUID = -8078050677849689828L;
	private String userId;
	private String rawStaffId;
	private String headId;
	private String organId;
	private String deptId;
	private String agentId;
	private int agentTeamType;
	private String bank;
	private String zone;
	private String dept;
	private String teller;
	private int isOuterNet;
	public String getAgentId() {
		return agentId;
	}
	public int getAgentTeamType() {
		return agentTeamType;
	}
	public String getBank() {
		return bank;
	}
	public String getDept() {
		return dept;
	}
	public String getDeptId() {
		return deptId;
	}
	public String getHeadId() {
		return headId;
	}
	public int getIsOuterNet() {
		return isOuterNet;
	}
	public String getOrganId() {
		return organId;
	}
	public String getRawStaffId() {
		return rawStaffId;
	}
	public String getTeller() {
		return teller;
	}
	public String getUserId() {
		return userId;
	}
	public String getZone() {
		return zone;
	}
	public void setAgentId(String agentId) {
		this.agentId = agentId;
	}
	public void setAgentTeamType(int agentTeamType) {
		this.agentTeamType = agentTeamType;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}
	public void setHeadId(String headId) {
		this.headId = headId;
	}
	public void setIsOuterNet(int isOuterNet) {
		this.isOuterNet = isOuterNet;
	}
	public void setOrganId(String organId) {
		this.organId = organId;
	}
	public void setRawStaffId(String rawStaffId) {
		this.rawStaffId = rawStaffId;
	}
	public void setTeller(String teller) {
		this.teller = teller;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setZone(String zone) {
		this.zone = zone;
	}
	/**
	 * Example: with userId "u1" and every other field unset, this gives
	 * "[user(u1,null),bank(null,null,null,null),agent(null,null,null,null)]". Null fields print as
	 * "null", and agentTeamType and isOuterNet are left out.
	 */
	public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[user(" + userId + "," + rawStaffId + ")");
        buf.append(",bank(" + bank + "," + zone + "," + dept + "," + teller + ")");
        buf.append(",agent(" + headId + "," + organId + "," + deptId + "," + agentId + ")]");
        return buf.toString();
    }
}
