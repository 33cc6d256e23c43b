/*
 * Mobile login service over Hessian that answers from MobileSessionBean's token cache and wraps
 * results in ResultBO. login and crossLogin resolve a cached token, drop it unless it equals the
 * request's INTSERV_TOKEN attribute, and return the matching MobileSession. getWinkToken delegates
 * to MLogin and the heartbeat to MobileSessionBean. The remaining methods forward to the employee
 * archive, version and user-access clients.
 */
package com.evletix.intserv.mservice.auth.login;

import com.caucho.services.server.ServiceContext;
import com.evletix.intserv.basic.auth.employee.EmployeeArchClient;
import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.auth.employee.ISBankEmployee;
import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.session.MobileSession;
import com.evletix.intserv.mservice.auth.session.MobileSessionBean;
import com.evletix.intserv.mservice.instep.version.VsnSrcBean;
import com.evletix.intserv.mservice.proxy.hessian.MRootHessianServlet;
import com.evletix.mobile.basic.ResultBO;

import java.util.HashMap;
import java.util.Map;

public class MLoginServiceImpl extends MRootHessianServlet implements MLoginServiceInter
{
    private static final long serialVersionUID = 402769104536560125L;
    
    private static Log log = LogFactory.getLog(MLoginServiceImpl.class);
    /**
     * 跨站登录
     * @param request
     */
    @Override
    public ResultBO crossLogin(String request )
    {
        // The raw request string is the cache key here, with no lowercasing, unlike login.
        String token = MobileSessionBean.getCacheToken(request);
        // 只返回本次登录请求(LOGIN_INS)校验通过后发放的会话
        if (token != null && !token.equals(ServiceContext.getContextRequest().getAttribute("INTSERV_TOKEN")))
            token = null;
        // A mismatched token is set to null rather than ending the call early, so the lookup still
        // runs with null and a response is built either way.
        MobileSession session = MobileSessionBean.getCacheValue(token);
        log.info("mobile interface: login token="+(token == null ? null : "******"));
        ResultBO result = new ResultBO();
        result.setResultObj(session);
        // Every response carries the same Error with code "-1", whether or not a session was
        // found, so callers must inspect the result object.
        result.setError(new com.evletix.mobile.basic.Error("-1","","")); 
        return result;
    }


    @Override
    public ISAgentAgent getAgent(String agentNo)
    {
        ISAgentAgent agent = EmployeeArchClient.getAgent(agentNo);
        return agent;
    }


    @Override
    public ISBankEmployee getBankEmployee(String employeeNo, String employeeGroup)
    {
        ISBankEmployee bankEmployee = EmployeeArchClient.getBankEmployee(employeeNo, null, null, employeeGroup);
        return bankEmployee;
    }
/**
 * 获取版本更新信息
 * @param appId
 * @param platform
 * @param inTransition
 * @param version
 */
    @Override
    public ResultBO getLastVersionId(String appId, String platform,String inTransition, String version)
    {
        Map map = new HashMap();
		// With inTransition "1", the mode "1" lookup runs only when a version is given, and
		// otherwise the map stays empty. Any other inTransition uses mode null. The platform
		// selects the versions, while appId only feeds IS_ACTIVE, which is added in every case.
		if("1".equals(inTransition))
		{
			if(version != null && !"".equals(version))
			    map = VsnSrcBean.getVersionId(platform, "1");
		}else
		{
		    map = VsnSrcBean.getVersionId(platform, null);
		}
		map.put("IS_ACTIVE", VsnSrcBean.isActive(appId));
		log.info("mobile interface:getLastVersionId ");
		ResultBO result = new ResultBO();
		result.setResultObj(map);
		result.setError(new com.evletix.mobile.basic.Error("-1","","")); 
        return result;
    }
    
    @Override
    public ISAgentAgent getRenewAgent(String agentNo)
    {
        ISAgentAgent agent = EmployeeArchClient.getRenewAgent(agentNo);
        return agent;
    }
    @Override
    public String getUserCate(String userCode)
    {
        String userCate = null;
        try
        {
            ISUser isUser = UserAccessClient.getUserModel(userCode);
            userCate = isUser.getUserCate();
        }
        catch(Exception e)
        {
            // Failures are logged and reported as a null category.
            log.info("mobile interface:getUserCate exception="+e.getMessage());
            userCate = null;
        }
        return userCate;
    }
    /**
     * 获取  wink token.
     */
    @Override
    public String getWinkToken(String userName, String userAgent, String adaptPoint, String runPlantId, String adaptVersion)
    {
        Operator operator = new Operator();
        // adaptPoint is parsed as the target plant and runPlantId as the source plant.
        // adaptVersion travels as the auth token, which crossApply only writes to its logs. Each
        // call uses a fresh Operator.
        String winToken = MLogin.crossApply(userName,userAgent, Integer.parseInt(adaptPoint), Integer.parseInt(runPlantId),adaptVersion,operator);
        log.info("mobile interface: getWinkToken winToken="+(winToken == null ? null : "******"));
        return winToken;
    }
    @Override
    public ResultBO login(String request)
    {
        // The lowercased name keys the cache, so differences in letter case in the request do not
        // matter.
        String userName = request.toLowerCase();
        String token = MobileSessionBean.getCacheToken(userName);
        // 只返回本次登录请求(LOGIN_INS)校验通过后发放的会话
        if (token != null && !token.equals(ServiceContext.getContextRequest().getAttribute("INTSERV_TOKEN")))
            token = null;
        MobileSession session = MobileSessionBean.getCacheValue(token);
        log.info("mobile interface: login token="+(token == null ? null : "******"));
        ResultBO result = new ResultBO();
        result.setResultObj(session);
        result.setError(new com.evletix.mobile.basic.Error("-1","","")); 
        return result;
    }
    @Override
    public void uptActiveByLoginId(String userName, String adaptVersion)
    {
        String token = MobileSessionBean.getCacheToken(userName.toLowerCase());
        // Resolves the session for the cached token and refreshes it through beatToken with the
        // session's user id and that same token.
        MobileSessionBean.beatToken(MobileSessionBean.getCacheValue(token).getUserId(), token);
        log.info("mobile interface:uptActiveByLoginId userId="+userName);
    }
}
