/*
 * Mobile login endpoints exposed over Hessian, built on a token-keyed cache of ISUserExt objects.
 * crossLogin turns a cross-site token into a cache entry, refreshes its module and URL permissions
 * and rewrites the per-user module tables. login hands back that entry only when the request
 * carries the matching INTSERV_TOKEN attribute. The other methods forward to the employee archive,
 * version and user-access clients, and savePassword maps client failures to numeric result
 * strings.
 */
package com.evletix.intserv.mservice.auth.login;

import com.caucho.services.server.ServiceContext;
import com.evletix.intserv.basic.auth.employee.EmployeeArchClient;
import com.evletix.intserv.basic.auth.employee.ISAgentAgent;
import com.evletix.intserv.basic.auth.employee.ISBankEmployee;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserManageClient;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.security.DoubleMsgDigest;
import com.evletix.intserv.basic.util.security.MsgDigest;
import com.evletix.intserv.basic.util.security.MsgSalt;
import com.evletix.intserv.basic.util.security.Signature;
import com.evletix.intserv.mservice.auth.session.CacheManager;
import com.evletix.intserv.mservice.auth.session.SsnSrcBean;
import com.evletix.intserv.mservice.auth.user.AuthBean;
import com.evletix.intserv.mservice.auth.user.ISUserExt;
import com.evletix.intserv.mservice.instep.version.VsnSrcBean;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModuleDAO;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModulePK;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlDAO;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlPK;
import com.evletix.intserv.mservice.proxy.hessian.RootHessianServlet;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Deprecated
public class LoginServiceImpl extends RootHessianServlet implements LoginServiceInter
{
    private static final long serialVersionUID = 402769104536560125L;
    
    private static Log log = LogFactory.getLog(LoginServiceImpl.class);
    @Override
    public ISUserExt crossLogin(String wToken,String pageId)
    {
        // The cross-login token is built from wToken and the page id, and it keys both the user
        // lookup and the cache entry updated below. pageId must parse as an int, or
        // Integer.parseInt throws.
        String token = ISLogin.getCrossLoginToken(wToken, pageId);
        log.info("mobile interface: crossLogin token="+(token == null ? null : "******"));
        ISUser user = UserAccessClient.getUserModel(Integer.parseInt(pageId), token);
        // This entry is looked up by user name and is used only for its user id, which keys the
        // two delete calls below.
        ISUserExt userExt = SsnSrcBean.getUserExt(user.getUserName());
        // The cache must already hold an ISUserExt under this token. Its permissions are
        // overwritten here, and it is stored back at the end.
        ISUserExt cacheExt = (ISUserExt)CacheManager.getContent(token).getValue();
        cacheExt.setAuthToken(token);
        cacheExt.setModuleList(LoginService.copyModuleList2List(user.getModuleList()));
        if(user.getModuleUrlSet()!=null&&user.getModuleUrlSet().size()>=1)
        {
            // Copies the URL set one element at a time into a fresh HashSet, casting each element
            // to String.
            Set set = new HashSet();
            for (Object url : user.getModuleUrlSet())
                set.add((String)url);

            cacheExt.setModuleUrlSet(set);
        }
        List list = LoginService.copyProperties2ModuleVO(user.getModuleList(), user.getUserId(), pageId);
        // Existing module rows for the user are deleted before the batch insert, so the stored
        // list is replaced rather than appended. The URL rows are likewise cleared even when the
        // new URL set is empty, which then leaves none stored.
        AuthBean.removeModule(new EisMobiSessionModulePK(Long.valueOf(userExt.getUserId())));
        EisMobiSessionModuleDAO.batchCreate(list);
        AuthBean.removeUrl(new EisMobiSessionModuleUrlPK(Long.valueOf(userExt.getUserId())));
        if(user.getModuleUrlSet()!=null&&user.getModuleUrlSet().size()>=1)
        {
            List urlModuleList = LoginService.copyProperties2UrlVOList(user.getModuleUrlSet(), user.getUserId());
            EisMobiSessionModuleUrlDAO.batchCreate(urlModuleList);
        }
        // Writes the updated entry back under the same token with a fresh CacheManager.TIME_OUT.
        CacheManager.putContent(token, cacheExt, CacheManager.TIME_OUT);
        return cacheExt;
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

    @Override
	@Deprecated
    public Map<String,String> getLastVersionId(String appId, String sysType,String runMode)
    {
        // Maps the two flags to a version mode. sysType "1" with runMode "1" asks for mode "1",
        // and sysType "1" with any other runMode, including null, asks for "0". Any other sysType
        // passes null.
        if("1".equals(sysType))
            if("1".equals(runMode))
            {
                return VsnSrcBean.getVersionId(appId, "1");
            } else
            {
                return VsnSrcBean.getVersionId(appId, "0");
            }
        else
        {
            return VsnSrcBean.getVersionId(appId, null);
        }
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
        // Any failure, including a user that cannot be found, is logged and reported as a null
        // category instead of being thrown.
        try
        {
            ISUser isUser = UserAccessClient.getUserModel(userCode);
            userCate = isUser.getUserCate();
        }
        catch(Exception e)
        {
            log.info("mobile interface:getUserCate exception="+e.getMessage());
            userCate = null;
        }
        return userCate;
    }
    @Override
    public String getWinkToken(String plantId, String token, String toPlantId)
    {
        // Both plant ids arrive as strings and are parsed here, so a non-numeric id throws
        // NumberFormatException before the client is called.
        String winToken = UserAccessClient.crossApply(Integer.parseInt(plantId), token, Integer.parseInt(toPlantId));
        log.info("mobile interface: getWinkToken winToken="+(winToken == null ? null : "******"));
        return winToken;
    }
    @Override
    public ISUserExt login(String userName,String devTime)
    {
        // The pending token is read from the cache under the lowercased user name, so "Alice" and
        // "alice" reach the same entry.
        String token = (String)CacheManager.getContent(userName.toLowerCase()).getValue();
        log.info("mobile interface: login token="+(token == null ? null : "******"));
        // 只返回本次登录请求(LOGIN_INS)校验通过后发放的会话
        if(!token.equals(ServiceContext.getContextRequest().getAttribute("INTSERV_TOKEN")))
            return null;
        // The verified token then keys the cached ISUserExt itself.
        ISUserExt userExt = (ISUserExt)CacheManager.getContent(token).getValue();
        return userExt;
    }
    @Override
    public String savePassword(String token, String newPwd, String oldPwd, String plantId)
    {
        // Stays "90001" when both the password change and the first-login flag update succeed.
        // Only the catch block replaces it.
        String message = "90001";
        try
        {
            ISUser isUser = UserAccessClient.getUserModel(Integer.parseInt(plantId), token);
            String userPwd = null;
            // The hash applied to the new password depends on the user category. Category "101"
            // with a non-empty raw staff id gets the double MD5 digest, and "104" and "110" get a
            // SHA digest. "107" gets a salted MD5, and every other category gets plain MD5. The
            // old password is passed on as received.
            if("101".equals(isUser.getUserCate()) && !"".equals(Tools.toString(isUser.getRawStaffId())))
                userPwd = DoubleMsgDigest.DoubleMD5encrypt(newPwd);
            else if("104".equals(isUser.getUserCate()) || "110".equals(isUser.getUserCate()))
                userPwd = Signature.digest("SHA", newPwd.getBytes());
            else if("107".equals(isUser.getUserCate()))
                userPwd = MsgSalt.encryptWithMD5Salt(newPwd);
            else
                userPwd = MsgDigest.MD5encrypt(newPwd);
            // is_first_login is cleared after the change, so it runs only if changPassword did not
            // throw.
            UserManageClient.changPassword(Tools.toInteger(isUser.getUserId()), userPwd, oldPwd);
            UserAccessClient.updateUser("is_first_login", "0", isUser.getUserId());
        }
        catch(Exception exp)
        {
        	// Failure reasons are recognised by an exact match on the exception message built from
        	// this prefix. For example, "change user password failed: old password error" yields
        	// "30022". Any other message, including null, falls through to "99999".
        	String errorMsg="change user password failed: ";
            if((errorMsg+"no user").equals(exp.getMessage()))
                message = "30021";
            else
            if((errorMsg+"old password error").equals(exp.getMessage()))
                message = "30022";
            else
            if((errorMsg+"new password error").equals(exp.getMessage()))
                message = "30023";
            else
            if((errorMsg+"cannot find user for password change.").equals(exp.getMessage()))
                message = "30024";
            else
            if((errorMsg+"password length error.").equals(exp.getMessage()))
                message = "30025";
            else
            if((errorMsg+"password must cantain three options.").equals(exp.getMessage()))
                message = "30026";
            else		
            {
                log.info("mobile interface:savePassword exception="+exp.getMessage());
                message = "99999";
            }
        }
        log.info("mobile interface:savePassword message="+message);
        return message;
    }

    @Override
    public void uptActiveByLoginId(String loginId, String heartTime, String activateTime)
    {
        // Hands the heartbeat and activation times to the session store, keyed by login id,
        // without any check here.
        SsnSrcBean.updateUserExtActiveTime(loginId, heartTime, activateTime);
        log.info("mobile interface:uptActiveByLoginId userName="+loginId+" heartTime"+heartTime+" ativeTime"+activateTime);
    }
}
