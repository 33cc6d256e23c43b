/*
 * Each lookup runs one SQL statement with bound parameters through `DBUtilExt` or `FetchUtil`.
 * Single-object lookups go through `load`, which copies the first row's columns into a fresh bean
 * with `BeanUtils.populate`. Lists are returned as `DBUtilExt` gives them. `@SneakyThrows` lets
 * checked SQL and reflection exceptions escape without being declared.
 */
package com.evletix.intserv.basic.auth.employee;

import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.FetchUtil;

import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.commons.beanutils.BeanUtils;

/**
 * 人员档案的本地实现，本平台即用户平台(SSO)时使用：读取表 fs_agent、fs_bank_employee、fs_organ、fs_user。
 */
public class EmployeeArchBean {

	/**
	 * Ends with `where `, so each caller appends its own condition with a `?` placeholder.
	 */
	private static final String AGENT = "select * from fs_agent where ";
	private static final String BANK_EMPLOYEE = "select * from fs_bank_employee where user_id=?";

	/** 以查询的第一行填充bean，无数据时为null。 */
	@SneakyThrows
	private static <T> T load(T bean, String sql, Object param) {
		Map row = DBUtilExt.querySingle(sql, param);
		if (row == null) {
			return null;
		}
		// Map keys are matched to bean property names exactly; a column whose name matches no
		// property is not copied.
		BeanUtils.populate(bean, row);
		return bean;
	}

	public static ISAgentAgent getAgent(String agentId) {
		return load(new ISAgentAgent(), AGENT + "agent_id=?", agentId);
	}

	public static ISAgentAgent getAgentByCode(String agentCode) {
		return load(new ISAgentAgent(), AGENT + "agent_code=?", agentCode);
	}

	public static ISAgentAgent getRenewAgent(String agentId) {
		// The subquery finds the agent's `renew_agent_id`, and the outer query loads that agent;
		// null when there is no such row.
		return load(new ISAgentAgent(), AGENT + "agent_id=(select renew_agent_id from fs_agent where agent_id=?)", agentId);
	}

	@SneakyThrows
	public static String getAgentB(String userId) {
		return FetchUtil.getIdxValue("select agent_id from fs_agent where user_id=?", userId);
	}

	public static ISBankAgent getAgentInfo(String userId) {
		return load(new ISBankAgent(), BANK_EMPLOYEE, userId);
	}

	public static ISBankEmployee getBankEmployee(String userId, String srcSysId, String bankSysId, String dstSysId) {
		// Reads the same `fs_bank_employee` row as `getAgentInfo`, but fills an `ISBankEmployee`
		// instead.
		return load(new ISBankEmployee(), BANK_EMPLOYEE, userId);
	}

	@SneakyThrows
	public static String getTeller(String userId, String srcSysId) {
		return FetchUtil.getIdxValue("select teller from fs_bank_employee where user_id=?", userId);
	}

	@SneakyThrows
	public static List<Map> getSubOrganList(String organId) {
		return DBUtilExt.query("select organ_id, organ_name from fs_organ where parent_id=?", organId);
	}

	@SneakyThrows
	public static List getUserList(String organId, String deptId) {
		// Parameters bind in order: `organ_id` first, then `dept_id`.
		return DBUtilExt.query("select user_id, user_name, real_name from fs_user where organ_id=? and dept_id=?", new Object[] { organId, deptId });
	}
}
