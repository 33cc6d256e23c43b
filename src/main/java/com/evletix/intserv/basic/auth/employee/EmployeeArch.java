/*
 * Declares lookups of agents, bank employees, tellers, sub-organisations and users.
 * `EmployeeArchBean` has static methods with the same names and parameters but does not implement
 * this interface.
 */
package com.evletix.intserv.basic.auth.employee;

import java.util.List;
import java.util.Map;

/**
 * 用户平台(SSO)的人员档案接口，服务端为 com.evletix.intserv.basic.auth.employee.EmployeeArchServlet。
 */
public interface EmployeeArch
{
	public ISAgentAgent getAgent(String agentId);

	public ISAgentAgent getAgentByCode(String agentCode);

	public String getAgentB(String userId);

	public ISBankAgent getAgentInfo(String userId);

	public ISBankEmployee getBankEmployee(String userId, String srcSysId, String bankSysId, String dstSysId);

	public ISAgentAgent getRenewAgent(String agentId);

	/**
	 * Raw Map elements, so callers read columns by key and cast the values.
	 */
	@SuppressWarnings("rawtypes")
	public List<Map> getSubOrganList(String organId);

	public String getTeller(String userId, String srcSysId);

	@SuppressWarnings("rawtypes")
	public List getUserList(String organId, String deptId);
}
