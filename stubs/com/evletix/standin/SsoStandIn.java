/*
 * Stand-in for the user platform (single sign-on): users, plants, agents and bank employees come
 * from standin-data.properties. It issues, checks, exchanges and revokes tokens, cross-site tickets
 * and hold tokens, and refuses what it can check with the platform's error codes (1000 no account,
 * 1001 locked after wrong passwords, 1002 account expired, 1003 locked, 1004 wrong password,
 * 1005 password reset). Passwords are kept in the form the callers send (ConvertPassword by user
 * category). The phone app sends its password RSA-encrypted (hex digits, 256 or more) with the public key
 * in LoginActivity; the private half is not in the project, so this stand-in does not decrypt it and
 * takes such a password as given.
 */
package com.evletix.standin;

import com.evletix.intserv.basic.auth.employee.EmployeeArch;
import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.auth.employee.ISBankAgent;
import com.evletix.intserv.basic.auth.employee.ISBankEmployee;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccess;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.auth.user.UserManage;
import com.evletix.intserv.basic.runtime.plant.ISPlant;
import com.evletix.intserv.basic.runtime.plant.PlantAccess;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.security.ConvertPassword;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves every interface it implements from one Properties file: a user record under
 * user.<lowercased name> splits on "|" into id, real name, category, organ, department, plain
 * password, state, first-login flag, days to expiry and comma-separated module URLs, while plant,
 * agent and bank records use their own keys. Tokens, tickets and changed passwords live only in
 * memory. A ticket from crossApply or holdApply is redeemed by crossVerify or holdVerify for its
 * own plant, and that redemption logs the user in with a new token.
 */
public class SsoStandIn implements UserAccess, UserManage, PlantAccess, EmployeeArch
{
	private final Properties data = new Properties();
	/** token -> user name */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** cross-site ticket or hold token -> user name and plant */
	private final Map<String, String[]> tickets = new ConcurrentHashMap<String, String[]>();
	private final Map<String, Integer> onlineCounts = new ConcurrentHashMap<String, Integer>();
	/** user id -> password in stored form, once changed */
	private final Map<String, String> changedPasswords = new ConcurrentHashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	public SsoStandIn(String dataFile) throws Exception
	{
		try (Reader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8))
		{
			data.load(in);
		}
	}

	private String[] fields(String key)
	{
		String value = data.getProperty(key);
		return value == null ? null : value.split("\\s*\\|\\s*", -1);
	}

	private String[] user(String userName)
	{
		return userName == null ? null : fields("user." + userName.toLowerCase());
	}

	private String newToken()
	{
		return new BigInteger(128, random).toString(16);
	}

	/** Checks the account and the password; the user's fields when they pass. */
	private String[] check(String userName, String password)
	{
		// The account states are checked before the password, so a locked account gives 1003 even
		// with a wrong password, while the reset state (1005) is reported only once the password
		// matches.
		String[] u = user(userName);
		if (u == null)
		{
			throw new AppException(1000, "用户不存在");
		}
		if ("locked".equals(u[6]))
		{
			throw new AppException(1003, "账户已锁定");
		}
		if ("failLocked".equals(u[6]))
		{
			throw new AppException(1001, "密码错误次数过多，账户已锁定");
		}
		if ("expired".equals(u[6]))
		{
			throw new AppException(1002, "账户已失效");
		}
		boolean encrypted = password != null && password.matches("[0-9a-fA-F]{256,}");
		if (!encrypted && !storedPassword(u).equals(password))
		{
			throw new AppException(1004, "用户名或密码错误");
		}
		if ("reset".equals(u[6]))
		{
			throw new AppException(1005, "密码已重置，需修改密码");
		}
		return u;
	}

	private String storedPassword(String[] u)
	{
		String changed = changedPasswords.get(u[0]);
		// Unless changPassword has stored a new one, the stored form is rebuilt on each call from
		// the plain password in field 5 and the category in field 2.
		return changed != null ? changed : ConvertPassword.firstEncrypt(Integer.parseInt(u[2]), u[5]);
	}

	private UserAccessConfig config(String userName, String token)
	{
		String[] u = user(userName);
		UserAccessConfig config = new UserAccessConfig();
		config.setUserId(u[0]);
		config.setToken(token);
		config.setIsFirstLogin(Integer.parseInt(u[7]));
		config.setHintDays(Integer.parseInt(u[8]));
		config.setHintChange(Integer.parseInt(u[8]) <= 3 ? 1 : 0);
		config.setSessionTime(1800);
		return config;
	}

	private String login(String userName)
	{
		String token = newToken();
		tokens.put(token, userName.toLowerCase());
		return token;
	}

	public UserAccessConfig verify(String userName, String password, String sessionId, Operator operator)
	{
		check(userName, password);
		return config(userName, login(userName));
	}

	public String verify(int plantId, String userName, String password, String appId, String channelId)
	{
		check(userName, password);
		return login(userName);
	}

	@SuppressWarnings("rawtypes")
	public Map checkLogin(String userName, String password, String sysType)
	{
		Map<String, String> result = new HashMap<String, String>();
		String[] u = user(userName);
		if (u == null)
		{
			result.put("result", "fail");
		}
		else if ("expired".equals(u[6]))
		{
			result.put("message", "userEffday");
		}
		else if ("locked".equals(u[6]) || "failLocked".equals(u[6]))
		{
			result.put("message", "userLock");
		}
		else if ("reset".equals(u[6]))
		{
			result.put("message", "personalAuthDeny");
		}
		else
		{
			try
			{
				check(userName, password);
				int days = Integer.parseInt(u[8]);
				result.put("result", "success");
				// A first-login flag of 1 wins; otherwise 0 days or fewer give remind_day, 1 to 3
				// give cross_day, and more give an empty message.
				result.put("message", "1".equals(u[7]) ? "first_login" : days <= 0 ? "remind_day" : days <= 3 ? "cross_day" : "");
			}
			catch (AppException e)
			{
				result.put("result", "fail");
			}
		}
		return result;
	}

	private String ticket(String userName, int plantId)
	{
		String ticket = newToken();
		tickets.put(ticket, new String[] { userName, String.valueOf(plantId) });
		return ticket;
	}

	/** Takes a ticket issued for the plant; refused when unknown, used or meant for another plant. */
	private String redeem(String ticket, int plantId)
	{
		// remove makes a ticket single-use: it is gone even when the plant does not match and the
		// call is refused.
		String[] entry = ticket == null ? null : tickets.remove(ticket);
		if (entry == null || Integer.parseInt(entry[1]) != plantId)
		{
			throw new AppException(1006, "跨站票据无效");
		}
		return entry[0];
	}

	private String owner(String token)
	{
		String userName = token == null ? null : tokens.get(token);
		if (userName == null)
		{
			throw new AppException(1006, "令牌无效");
		}
		return userName;
	}

	public UserAccessConfig crossVerify(int plantId, String authToken, String sessionId, Operator operator)
	{
		String userName = redeem(authToken, plantId);
		return config(userName, login(userName));
	}

	public String crossApply(int fromPlantId, String token, int toPlantId)
	{
		return ticket(owner(token), toPlantId);
	}

	public UserAccessConfig holdVerify(int plantId, String holdToken, String sessionId, Operator operator)
	{
		String userName = redeem(holdToken, plantId);
		return config(userName, login(userName));
	}

	public String holdApply(int plantId, String token, String sessionId, Operator operator)
	{
		return ticket(owner(token), plantId);
	}

	public void revoke(int plantId, String token, String sessionId, Operator operator)
	{
		if (token != null)
		{
			tokens.remove(token);
		}
	}

	private ISUser model(String userName)
	{
		String[] u = user(userName);
		if (u == null)
		{
			return null;
		}
		ISUser user = new ISUser();
		user.setUserId(u[0]);
		user.setUserName(userName.toLowerCase());
		user.setRealName(u[1]);
		user.setUserCate(u[2]);
		user.setOrganId(u[3]);
		user.setDeptCode(u[4]);
		user.setHeadId(u[3].substring(0, 2));
		user.setRawStaffId(u[0]);
		user.setEncryption("1");
		user.setPassword(storedPassword(u));
		user.setIsFirstLogin(u[7]);
		user.setDisabled("N");
		user.setIsLocked("active".equals(u[6]) ? "0" : "1");
		// Hessian 4.0.7 cannot read a null Timestamp field back, so every time field is sent:
		// the last password change, the last login and the lock time (0 when never locked).
		Timestamp now = new Timestamp(System.currentTimeMillis());
		user.setPwdChange(now);
		user.setLatestLoginTime(now);
		user.setLockedTime(new Timestamp("active".equals(u[6]) ? 0 : now.getTime()));
		Set<String> urls = new LinkedHashSet<String>();
		List<Map<String, Object>> modules = new ArrayList<Map<String, Object>>();
		// Each non-empty URL becomes a top-level leaf module numbered by its position, so "/a/x,
		// /b/y" gives M1 named x and M2 named y.
		for (String url : u[9].split("\\s*,\\s*"))
		{
			if (url.length() > 0)
			{
				urls.add(url);
				Map<String, Object> module = new HashMap<String, Object>();
				module.put("moduleId", "M" + urls.size());
				module.put("parentId", "0");
				module.put("moduleName", url.substring(url.lastIndexOf('/') + 1));
				module.put("listOrder", new BigDecimal(urls.size()));
				module.put("leaf", "1");
				module.put("url", url);
				module.put("level", BigDecimal.ONE);
				modules.add(module);
			}
		}
		user.setModuleUrlSet(urls);
		user.setModuleList(modules);
		return user;
	}

	public ISUser getUserModel(int plantId, Operator operator)
	{
		String userName = tokens.get(String.valueOf(operator.getAuthToken()));
		ISUser user = userName == null ? null : model(userName);
		return user == null || (operator.getUserId() != null && !operator.getUserId().equals(user.getUserId())) ? null : user;
	}

	public ISUser getUserModel(int plantId, String token)
	{
		return model(owner(token));
	}

	/** The data key of the user with this id, null when there is none. */
	private String userKey(String userId)
	{
		for (String key : data.stringPropertyNames())
		{
			if (key.startsWith("user.") && fields(key)[0].equals(userId))
			{
				return key;
			}
		}
		return null;
	}

	ISUser userById(String userId)
	{
		String key = userKey(userId);
		return key == null ? null : model(key.substring("user.".length()));
	}

	public ISUser getUserModel(String userCode)
	{
		return model(userCode);
	}

	public ISUser getISUserByName(String userName)
	{
		return model(userName);
	}

	public void updateUser(String column, String value, String userId)
	{
		String key = userKey(userId);
		if (key != null && "is_first_login".equalsIgnoreCase(column))
		{
			String[] u = fields(key);
			u[7] = value;
			data.setProperty(key, String.join("|", u));
		}
	}

	public void changPassword(int userId, String newPassword, String oldPassword)
	{
		String key = userKey(String.valueOf(userId));
		if (key == null)
		{
			throw new AppException("change user password failed: no user");
		}
		String[] u = fields(key);
		// The old password arrives plain and is compared after conversion by category, but the new
		// one is kept exactly as sent.
		if (oldPassword == null || !storedPassword(u).equals(ConvertPassword.firstEncrypt(Integer.parseInt(u[2]), oldPassword)))
		{
			throw new AppException("change user password failed: old password error");
		}
		if (newPassword == null || newPassword.length() == 0)
		{
			throw new AppException("change user password failed: new password error");
		}
		changedPasswords.put(u[0], newPassword);
	}

	public ISPlant getPlantModel(int plantId)
	{
		String[] p = fields("plant." + plantId);
		if (p == null)
		{
			return null;
		}
		ISPlant plant = new ISPlant();
		plant.setPlantId(plantId);
		plant.setPlantName(p[0]);
		plant.setUrlBase(p[1]);
		plant.setUrlBaseCross(p[2]);
		return plant;
	}

	public int getOnlineLimit(int plantId, String serverAddr, String serverPort)
	{
		return Integer.parseInt(fields("plant." + plantId)[3]);
	}

	public int getPageLimit(int plantId, String serverAddr, String serverPort)
	{
		return Integer.parseInt(fields("plant." + plantId)[4]);
	}

	public void saveOnlineCount(int plantId, String serverAddr, String serverPort, int onlineCount)
	{
		onlineCounts.put(plantId + "/" + serverAddr + ":" + serverPort, onlineCount);
	}

	private ISAgentAgent agent(String agentId)
	{
		String[] a = agentId == null ? null : fields("agent." + agentId);
		if (a == null)
		{
			return null;
		}
		ISAgentAgent agent = new ISAgentAgent();
		agent.setAgentId(agentId);
		agent.setAgentCode(a[0]);
		agent.setUserId(a[1]);
		agent.setRealName(a[2]);
		agent.setOrganId(a[3]);
		return agent;
	}

	private String agentKeyOf(int field, String value)
	{
		for (String key : data.stringPropertyNames())
		{
			if (key.startsWith("agent.") && fields(key)[field].equals(value))
			{
				return key.substring("agent.".length());
			}
		}
		return null;
	}

	public ISAgentAgent getAgent(String agentId)
	{
		ISAgentAgent agent = agent(agentId);
		return agent != null ? agent : agent(agentKeyOf(0, agentId));
	}

	public ISAgentAgent getAgentByCode(String agentCode)
	{
		return agent(agentKeyOf(0, agentCode));
	}

	public String getAgentB(String userId)
	{
		return agentKeyOf(1, userId);
	}

	public ISBankAgent getAgentInfo(String userId)
	{
		String[] b = fields("bank." + userId);
		if (b == null)
		{
			return null;
		}
		ISBankAgent agent = new ISBankAgent();
		agent.setUserId(userId);
		agent.setAgentId(b[0]);
		return agent;
	}

	public ISBankEmployee getBankEmployee(String userId, String srcSysId, String bankSysId, String dstSysId)
	{
		String[] b = fields("bank." + userId);
		if (b == null)
		{
			return null;
		}
		ISBankEmployee employee = new ISBankEmployee();
		employee.setUserId(userId);
		employee.setAgentId(b[0]);
		employee.setBank(b[1]);
		employee.setZone(b[2]);
		employee.setDept(b[3]);
		employee.setTeller(b[4]);
		return employee;
	}

	public ISAgentAgent getRenewAgent(String agentId)
	{
		String[] a = fields("agent." + agentId);
		return a == null ? null : agent(a[4]);
	}

	@SuppressWarnings("rawtypes")
	public List<Map> getSubOrganList(String organId)
	{
		List<Map> organs = new ArrayList<Map>();
		for (String key : data.stringPropertyNames())
		{
			// an organ under another has its id as a prefix (86 -> 8600, 8601)
			if (key.startsWith("user.") && !fields(key)[3].equals(organId) && fields(key)[3].startsWith(organId))
			{
				Map<String, String> organ = new HashMap<String, String>();
				organ.put("organId", fields(key)[3]);
				if (!organs.contains(organ))
				{
					organs.add(organ);
				}
			}
		}
		return organs;
	}

	public String getTeller(String userId, String srcSysId)
	{
		String[] b = fields("bank." + userId);
		return b == null ? null : b[4];
	}

	@SuppressWarnings("rawtypes")
	public List getUserList(String organId, String deptId)
	{
		List<String> users = new ArrayList<String>();
		for (String key : data.stringPropertyNames())
		{
			String[] u = fields(key);
			if (key.startsWith("user.") && u[3].equals(organId) && u[4].equals(deptId))
			{
				users.add(u[0]);
			}
		}
		return users;
	}
}
