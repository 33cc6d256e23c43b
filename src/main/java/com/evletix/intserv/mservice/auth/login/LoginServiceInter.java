/*
 * Declares the remote calls of the older access client: login and cross-site login returning
 * ISUserExt, staff lookups, version data, password change and activity updates.
 */
package com.evletix.intserv.mservice.auth.login;

import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.auth.employee.ISBankEmployee;
import com.evletix.intserv.mservice.auth.user.ISUserExt;

import java.util.Map;

/**
 * 旧版接入端的Hessian接口(LoginServiceImpl)。
 */
public interface LoginServiceInter
{
	public ISUserExt crossLogin(String wToken, String pageId);

	public ISAgentAgent getAgent(String agentNo);

	public ISBankEmployee getBankEmployee(String employeeNo, String employeeGroup);

	public Map<String, String> getLastVersionId(String appId, String sysType, String runMode);

	public ISAgentAgent getRenewAgent(String agentNo);

	public String getUserCate(String userCode);

	/**
	 * Plant ids arrive here as strings, unlike the int ids that UserAccessClient takes.
	 */
	public String getWinkToken(String plantId, String token, String toPlantId);

	public ISUserExt login(String userName, String devTime);

	public String savePassword(String token, String newPwd, String oldPwd, String plantId);

	public void uptActiveByLoginId(String loginId, String heartTime, String activateTime);
}
