/*
 * Declares the remote calls of the mobile access client. Login and crossLogin each take one
 * request string and answer with a ResultBO, while the agent and employee lookups match the older
 * interface.
 */
package com.evletix.intserv.mservice.auth.login;

import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.auth.employee.ISBankEmployee;
import com.evletix.mobile.basic.ResultBO;

/**
 * 移动接入端的Hessian接口(MLoginServiceImpl)。
 */
public interface MLoginServiceInter
{
	public ResultBO crossLogin(String request);

	public ISAgentAgent getAgent(String agentNo);

	public ISBankEmployee getBankEmployee(String employeeNo, String employeeGroup);

	public ResultBO getLastVersionId(String appId, String platform, String inTransition, String version);

	public ISAgentAgent getRenewAgent(String agentNo);

	public String getUserCate(String userCode);

	public String getWinkToken(String userName, String userAgent, String adaptPoint, String runPlantId, String adaptVersion);

	public ResultBO login(String request);

	public void uptActiveByLoginId(String userName, String adaptVersion);
}
