/*
 * Runs the mobile session lifecycle on top of UserAccessClient. Each entry point converts the
 * caller's plant id with MobileSessionBean.getPlantId and records it on the shared Operator. After
 * a successful verify or cross-verify, a MobileSession is created, and its own token replaces the
 * upstream one in the returned UserAccessConfig, while the upstream token stays on the operator.
 * crossApply and logout load the existing session by user name and user agent to reach its stored
 * auth token. getISUser reads the user from the session or fetches it.
 */
package com.evletix.intserv.mservice.auth.login;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.session.MobileSession;
import com.evletix.intserv.mservice.auth.session.MobileSessionBean;

import lombok.SneakyThrows;

public class MLogin
{
    private static Log log = LogFactory.getLog(MLogin.class);

    /**
     * 跨站登录
     * @param userName  用户名
     * @param userAgent 用户代理
     * @param remoteAddr 用户地址
     * @param operator  访问用户 
     * @return 跨站登录的凭证，以后所有的验证都是通过这个凭证和应用凭证实现的
     */
    public static UserAccessConfig crossLogin(String userName, String userAgent, String remoteAddr, int fromPlantId, String authToken, Operator operator) throws AppException
    {
        // The operator is changed in place, so after this returns the caller's Operator carries
        // the translated plant id and, on success, the user id and upstream token.
        Integer plantId = MobileSessionBean.getPlantId(fromPlantId);
        operator.setPlantId(plantId);
        UserAccessConfig uac = null;
        try
        {
            uac = UserAccessClient.crossVerify(plantId, userName, remoteAddr, operator);
            // A missing or empty token is a soft failure that returns null. An AppException from
            // the client is logged with its code and rethrown unchanged.
            if (uac == null || uac.getToken() == null || "".equals(uac.getToken()))
            {
                log.info("token lost:" + userName);
                return null;
            }
            log.info("login success:" + uac.getUserId());
        }
        catch (AppException e)
        {
            log.info("login failed:" + userName + "," + fromPlantId + "-" + authToken + "," + e.getErrCode() + "-" + e.getMessage());
            throw e;
        }
        String token = uac.getToken();
        MobileSession session = null;
        // When a user agent is given, an existing session for the operator's current user id and
        // this agent is checked first. A load error is only logged, so the login continues.
        if (userAgent != null && !"".equals(userAgent))
        {
            try
            {
                session = MobileSessionBean.load(operator.getUserId(), userAgent, false);
            }
            catch (Exception e)
            {
                log.error(operator.getUserId() + "," + userAgent, e);
            }
            // If that session belongs to the same upstream token, its mobile token is returned and
            // no new session is made. Otherwise the old session is released, and a release failure
            // aborts with code 9999.
            if (null != session && token.equals(session.getAuthToken()))
            {
                uac.setToken(session.getToken());
                return uac;
            }
            try
            {
                MobileSessionBean.release(operator.getUserId(), userAgent);
            }
            catch (Exception e)
            {
                throw new AppException(9999, e);
            }
        }
        try
        {
            operator.setUserId(uac.getUserId());
            operator.setAuthToken(uac.getToken());
            // The new session is created with a null user name and the remote address. Any failure
            // here becomes AppException 1006.
            session = MobileSessionBean.create(uac.getUserId(), null, remoteAddr, fromPlantId, authToken, operator);
            uac.setToken(session.getToken());
        }
        catch (Exception e)
        {
            log.info("login failed:" + uac.getUserId() + "," + fromPlantId + "-" + authToken, e);
            throw new AppException(1006, "移动会话创建失败");
        }
        return uac;
    }
    
    /**
     * 跨站申请
     * @param userName  用户名
     * @param userAgent 用户代理
     * @param toPlantId 目标站点
     * @param fromPlantId 当前站点
     * @param authToken
     * @param operator  访问用户
     * @return 跨站申请后的ticket
     */
    @SneakyThrows
    public static String crossApply(String userName, String userAgent, int toPlantId, int fromPlantId, String authToken, Operator operator)
    {
        // Both the source and target plant ids are translated, but only the source is stored on
        // the operator.
        Integer plantId = MobileSessionBean.getPlantId(fromPlantId);
        operator.setPlantId(plantId);
        Integer toPlant = MobileSessionBean.getPlantId(toPlantId);
        String wink = null;
        try
        {
            // Loads the session with the flag set to true, unlike the other lookups here. Its
            // stored upstream auth token is then used to request the ticket for the target plant.
            MobileSession ms = MobileSessionBean.load(userName, userAgent, true);
            String wToken = ms.getAuthToken();
            wink = UserAccessClient.crossApply(plantId, wToken, toPlant);
            // A null or empty ticket returns null. AppException is rethrown as is, and any other
            // exception is wrapped as AppException 9999, which @SneakyThrows lets escape without a
            // throws clause.
            if (wink == null || "".equals(wink))
            {
                log.info("winkToken lost:" + wink);
                return null;
            }
            log.info("cross apply success:" + userName + "," + toPlantId + "," + fromPlantId);
        }
        catch (AppException e)
        {
            log.info("cross apply failed:" + userName + "," + toPlantId + "," + fromPlantId + "-" + authToken + "," + e.getErrCode() + "-" + e.getMessage());
            throw e;
        }
        catch (Exception e)
        {
            log.info("cross apply failed:" + userName + "," + toPlantId + "," + fromPlantId + "-" + authToken, e);
            throw new AppException(9999, "跨站申请失败");
        }
        return wink;
    }

    /**
     * 用户登录
     * @param username 用户名
     * @param password 密码
     * @param userAgent 用户代理
     * @param specificPlantId 站点
     * @param authToken
     */
    public static UserAccessConfig login(String username, String password, String userAgent, int specificPlantId, String authToken, Operator operator) throws AppException
    {
        log.info("login user: " + username);
        // The name is lowercased before verification and stored that way in the new session. Only
        // the first log line shows the raw name.
        String userName = username.toLowerCase();
        Integer plantId = MobileSessionBean.getPlantId(specificPlantId);
        operator.setPlantId(plantId);
        UserAccessConfig uac = null;
        try
        {
            uac = UserAccessClient.verify(userName, password, userAgent, operator);
            if (uac == null || uac.getToken() == null || "".equals(uac.getToken()))
            {
                log.info("token lost:" + userName);
                return null;
            }
            log.info("login success:" + userName);
        }
        catch (AppException e)
        {
            log.info("login failed:" + userName + "," + specificPlantId + "-" + authToken + "," + e.getErrCode() + "-" + e.getMessage());
            throw e;
        }
        MobileSession session = null;
        try
        {
            operator.setUserId(uac.getUserId());
            operator.setAuthToken(uac.getToken());
            // Unlike crossLogin, no existing session for this user agent is looked up or released
            // first. Each successful verify creates a new session, and a failure there becomes
            // AppException 1006.
            session = MobileSessionBean.create(uac.getUserId(), userName, userAgent, specificPlantId, authToken, operator);
            uac.setToken(session.getToken());
        }
        catch (Exception e)
        {
            log.info("login failed:" + userName + "," + specificPlantId + "-" + authToken, e);
            throw new AppException(1006, "移动会话创建失败");
        }
        return uac;
    }
    
    
    /**
     * 用户登出
     * @param userName
     * @param userAgent
     * @param runPlantId
     * @param adaptPoint
     * @param operator
     */
    public static void logout(String userName, String userAgent, String adaptPoint, int runPlantId, String adaptVersion, Operator operator)
    {
        MobileSession ms = null;
        try
        {
            // Nothing happens when no session exists for this name and agent.
            ms = MobileSessionBean.load(userName, userAgent, false);
            if (null != ms)
            {
                String token = ms.getAuthToken();
                // The upstream token is revoked at the local plant only when a user agent is
                // given. A revoke failure is logged, and the session is still released. Every
                // exception in logout is logged and swallowed.
                if (userAgent != null && !"".equals(userAgent))
                {
                    try
                    {
                        UserAccessClient.revoke(Plant.getLocalId(), token, adaptPoint, operator);
                    }
                    catch (Exception e)
                    {
                        log.error(userName + "," + userAgent, e);
                    }
                }
                MobileSessionBean.release(userName, userAgent);
            }
        }
        catch (Exception e)
        {
            log.error(userName + "," + userAgent, e);
        }
    }
    /**
     *  获取用户信息
     * @param userName
     * @param userAgent
     */
    public static ISUser getISUser(String userName, String userAgent)
    {
        try
        {
            MobileSession ms = MobileSessionBean.load(userName, userAgent, false);
            if (ms == null)
            {
                return null;
            }
            ISUser isUser = ms.getUser();
            // A user already held by the session is returned directly. Otherwise it is fetched
            // from the plant given by the session's app type, using an operator rebuilt from the
            // session. Errors are logged and rethrown.
            if (isUser == null)
            {
                Integer plantId = MobileSessionBean.getPlantId(ms.getAppType());
                Operator operator = MobileSessionBean.newOperator(ms);
                isUser = UserAccessClient.getUserModel(plantId, operator);
            }
            return isUser;
        }
        catch (Exception e)
        {
            log.error(userName + "," + userAgent, e);
            throw e;
        }
    }
}
