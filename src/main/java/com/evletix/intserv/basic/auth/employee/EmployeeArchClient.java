/*
 * Static entry points for employee, agent, organ, teller and user-list lookups that pick a backend
 * on each call. When Plant.isLocalSso() is true, the request goes straight to EmployeeArchBean in
 * this process. Otherwise a remote EmployeeArch proxy for the SSO service is built and the same
 * method is invoked on it. The check runs on every call, so a change in that setting takes effect
 * on the next lookup. Arguments and results are passed through unchanged.
 */
package com.evletix.intserv.basic.auth.employee;

import com.evletix.intserv.basic.remote.RemoteFactory;
import com.evletix.intserv.basic.runtime.plant.Plant;

import java.util.List;
import java.util.Map;

public class EmployeeArchClient {
	/**
	 * Builds a new proxy each time it is called and keeps no reference to it. Each remote lookup
	 * therefore creates one RemoteFactory bound to "SSO" and to the servlet class named here.
	 */
	private static EmployeeArch createArch() {
        RemoteFactory remote = new RemoteFactory("SSO");
        return (EmployeeArch)remote.create(EmployeeArch.class, "com.evletix.intserv.basic.auth.employee.EmployeeArchServlet");
    }

	public static ISAgentAgent getAgent(String agentId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getAgent(agentId);
        else
            return	createArch().getAgent(agentId);
    }

	public static String getAgentB(String userId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getAgentB(userId);
        else
            return	createArch().getAgentB(userId);
    }

	public static ISAgentAgent getAgentByCode(String agentCode) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getAgentByCode(agentCode);
        else
            return	createArch().getAgentByCode(agentCode);
    }

	public static ISBankAgent getAgentInfo(String userId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getAgentInfo(userId);
        else
            return	createArch().getAgentInfo(userId);
    }

	public static ISBankEmployee getBankEmployee(String userId, String srcSysId, String bankSysId, String dstSysId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getBankEmployee(userId, srcSysId, bankSysId, dstSysId);
        else
            return	createArch().getBankEmployee(userId, srcSysId, bankSysId, dstSysId);
    }

	public static ISAgentAgent getRenewAgent(String agentId) {
		if(Plant.isLocalSso())
			return	EmployeeArchBean.getRenewAgent(agentId);
		else
			return	createArch().getRenewAgent(agentId);
	}

	/**
	 * Returns the raw List<Map> from whichever backend answered.
	 */
	public static List<Map> getSubOrganList(String organId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getSubOrganList(organId);
        else
            return	createArch().getSubOrganList(organId);
    }

	public static String getTeller(String userId, String srcSysId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getTeller(userId, srcSysId);
        else
            return	createArch().getTeller(userId, srcSysId);
    }

	public static List getUserList(String organId, String deptId) {
        if(Plant.isLocalSso())
            return	EmployeeArchBean.getUserList(organId, deptId);
        else
            return	createArch().getUserList(organId, deptId);
    }
}
