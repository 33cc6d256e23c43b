/*
 * Turns mobile login requests into a result map and writes a logged-in user's session. The two
 * getLoginMap overloads check the credentials and map each outcome to a flag, an errorcode and a
 * Chinese errormsg. On success they put the session token under INTSERV_TOKEN. The second overload
 * also decides, from the token's session and the stored token, whether the session must be added
 * or updated, and reports that as dmlType. persis works from a token whose user is already in
 * CacheManager, and its action argument uses the same add and update values. The static copy
 * helpers convert that cached user into the value objects persis writes and the snapshot it
 * re-caches.
 */
package com.evletix.intserv.mservice.auth.login;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.session.CacheManager;
import com.evletix.intserv.mservice.auth.session.SessionService;
import com.evletix.intserv.mservice.auth.user.AuthBean;
import com.evletix.intserv.mservice.auth.user.ISUserExt;
import com.evletix.intserv.mservice.model.eismobisessiondevice.EisMobiSessionDeviceDAO;
import com.evletix.intserv.mservice.model.eismobisessiondevice.EisMobiSessionDeviceVO;
import com.evletix.intserv.mservice.model.eismobisessioninfo.EisMobiSessionInfoDAO;
import com.evletix.intserv.mservice.model.eismobisessioninfo.EisMobiSessionInfoVO;
import com.evletix.intserv.mservice.model.eismobisessionlog.EisMobiSessionLogDAO;
import com.evletix.intserv.mservice.model.eismobisessionlog.EisMobiSessionLogVO;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModuleDAO;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModulePK;
import com.evletix.intserv.mservice.model.eismobisessionmodule.EisMobiSessionModuleVO;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlDAO;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlPK;
import com.evletix.intserv.mservice.model.eismobisessionmoduleurl.EisMobiSessionModuleUrlVO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LoginService {
    /**
     * Shared logger; each getLoginMap overload writes its caught exception to it at info level
     * before returning the 30001 result.
     */
    private static Log log = LogFactory.getLog(LoginService.class);

    /**
     * Makes a new list holding the same Map elements as moduleList, so adding to or removing from
     * the copy leaves the source list alone, while the maps themselves stay shared. A null input
     * returns null rather than an empty list. An element that is not a Map fails the cast with
     * ClassCastException.
     */
    public static List copyModuleList2List(List moduleList) {
        List copiedList = new ArrayList();

        if (moduleList == null) {
            return null;
        }

        for (int i = 0; i < moduleList.size(); i++) {
            Map elementMap = (Map) moduleList.get(i);

            copiedList.add(elementMap);
        }

        return copiedList;
    }

    /**
     * Copies the user fields one by one from isUser onto userExt. The module list, the URL set and
     * session fields such as token, device and IP are not set here, so persis fills those in
     * separately after this call.
     */
    public static void copyProperties(ISUserExt userExt, ISUser isUser) {
        userExt.setUserId(isUser.getUserId());
        userExt.setUserName(isUser.getUserName());
        userExt.setRealName(isUser.getRealName());
        userExt.setCertiCode(isUser.getCertiCode());
        userExt.setUserCate(isUser.getUserCate());
        userExt.setHeadId(isUser.getHeadId());
        userExt.setOrganId(isUser.getOrganId());
        userExt.setDeptCode(isUser.getDeptCode());
        userExt.setPassword(isUser.getPassword());
        userExt.setRawStaffId(isUser.getRawStaffId());
        userExt.setRawStaffCode(isUser.getRawStaffCode());
        userExt.setPwdChange(isUser.getPwdChange());
        userExt.setDisabled(isUser.getDisabled());
        userExt.setLatestLoginTime(isUser.getLatestLoginTime());
        userExt.setIsLocked(isUser.getIsLocked());
        userExt.setEncryption(isUser.getEncryption());
        userExt.setLockedTime(isUser.getLockedTime());
        userExt.setLockedType(isUser.getLockedType());
        userExt.setIsFirstLogin(isUser.getIsFirstLogin());
        userExt.setFailTimes(isUser.getFailTimes());
    }

    /**
     * Builds one EisMobiSessionModuleVO per module map from the keys moduleId, parentId,
     * moduleName, listOrder, leaf, url and level. userId and plantId must be numeric text: userId
     * "1024" becomes Long 1024 and plantId "3" becomes BigDecimal 3. listOrder and level pass
     * through String.valueOf before BigDecimal, so an Integer 5 becomes "5" and then 5. A missing
     * key gives the text "null", and the BigDecimal constructor throws NumberFormatException.
     * moduleList must not be null, because its size is read first.
     */
    public static List copyProperties2ModuleVO(List moduleList,
                                               String userId, String plantId) {
        List moduleVOList = new ArrayList();

        for (int i = 0; i < moduleList.size(); i++) {
            Map moduleMap = (Map) moduleList.get(i);
            EisMobiSessionModuleVO moduleVO = new EisMobiSessionModuleVO();
            moduleVO.setUserId(Long.valueOf(userId));
            moduleVO.setModuleId((String) moduleMap.get("moduleId"));
            moduleVO.setParentId((String) moduleMap.get("parentId"));
            moduleVO.setPlantId(new BigDecimal(plantId));
            moduleVO.setModuleName((String) moduleMap.get("moduleName"));
            moduleVO.setViewOrder(new BigDecimal(
                    String.valueOf(moduleMap.get("listOrder"))));
            moduleVO.setIsLeaf((String) moduleMap.get("leaf"));
            moduleVO.setUrl((String) moduleMap.get("url"));
            moduleVO.setLevelNum(new BigDecimal(
                    String.valueOf(moduleMap.get("level"))));
            moduleVOList.add(moduleVO);
        }

        return moduleVOList;
    }

    /**
     * Turns each URL in the set into a row value object tagged with the numeric userId. The list
     * follows the set's iteration order, and each element must be a String or the cast fails.
     */
    public static List copyProperties2UrlVOList(Set moduleUrls, String userId) {
        List urlVOList = new ArrayList();

        for (Object url : moduleUrls) {
            EisMobiSessionModuleUrlVO urlVO = new EisMobiSessionModuleUrlVO();
            urlVO.setUserId(Long.valueOf(userId));
            urlVO.setUrl((String) url);
            urlVOList.add(urlVO);
        }

        return urlVOList;
    }

    /**
     * Maps the user onto a session info row, parsing numeric text into long and BigDecimal fields.
     * The user's latest login time becomes the latest active time, and the row is always marked
     * alive with "Y".
     */
    public static EisMobiSessionInfoVO fetch(ISUser isUser) {
        EisMobiSessionInfoVO infoVO = new EisMobiSessionInfoVO();
        infoVO.setUserId(Long.parseLong(isUser.getUserId()));
        infoVO.setUserName(isUser.getUserName());
        infoVO.setRealName(isUser.getRealName());
        infoVO.setCertiCode(isUser.getCertiCode());
        infoVO.setUserCate(new BigDecimal(isUser.getUserCate()));
        infoVO.setHeadId(new BigDecimal(isUser.getHeadId()));
        infoVO.setOrganId(isUser.getOrganId());
        infoVO.setDeptCode(isUser.getDeptCode());
        infoVO.setPassword(isUser.getPassword());

        // The literal text "null" is treated as an absent value and stored as null instead of
        // being parsed.
        if ("null".equals(isUser.getRawStaffId())) {
            infoVO.setRawStaffId(null);
        } else {
            infoVO.setRawStaffId(new BigDecimal(isUser.getRawStaffId()));
        }

        if ("null".equals(isUser.getRawStaffCode())) {
            infoVO.setRawStaffCode(null);
        } else {
            infoVO.setRawStaffCode(isUser.getRawStaffCode());
        }

        infoVO.setPwdChange(isUser.getPwdChange());
        infoVO.setDisabled(isUser.getDisabled());
        infoVO.setLatestActiveTime(isUser.getLatestLoginTime());

        // The locked flag, locked type and fail count are optional. A null or empty value leaves
        // the field unset instead of reaching BigDecimal, which throws on empty text.
        if ((null != isUser.getIsLocked()) && !"".equals(isUser.getIsLocked())) {
            infoVO.setIsLocked(new BigDecimal(isUser.getIsLocked()));
        }

        infoVO.setEncryption(new BigDecimal(isUser.getEncryption()));
        infoVO.setLockedTime(isUser.getLockedTime());
        infoVO.setIsFirstLogin(new BigDecimal(isUser.getIsFirstLogin()));

        if ((null != isUser.getLockedType()) &&
                !"".equals(isUser.getLockedType())) {
            infoVO.setLockedType(new BigDecimal(isUser.getLockedType()));
        }

        if ((null != isUser.getFailTimes()) &&
                !"".equals(isUser.getFailTimes())) {
            infoVO.setFailtimes(new BigDecimal(isUser.getFailTimes()));
        }

        infoVO.setIsAlive("Y");

        return infoVO;
    }

    /**
     * 登陆方法
     *
     * @param type        类型
     * @param site        跨站标识
     * @param token       token
     * @param userName    用户名
     * @param password    密码
     * @param channelId   渠道代码
     * @param appId       请求方应用标识
     * @param sysType     系统代码
     * @param operator    操作者
     * @return Map
     */
    public HashMap<String, String> getLoginMap(String type,
                                               String site, String token, String userName, String password,
                                               String channelId, String appId, String sysType, Operator operator) {
        // Every path fills flag, errorcode and errormsg. flag is "true" for a login, "cross" for a
        // cross-site access and "false" otherwise, and errorcode 90001 marks both kinds of
        // success.
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            // 跨站单点访问
            if ("CROSS_LOGIN".equals(type)) {
                // The cross login runs before site is checked, so with an empty site the returned
                // token is discarded below. channelId must be an integer; text such as "web"
                // throws NumberFormatException, which the outer catch turns into 30001.
                token = MLogin.crossLogin(site, token, appId,
                        Integer.parseInt(channelId), sysType, operator)
                        .getToken();
                if ((site == null) || "".equals(site) || (token == null)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30002");
                    map.put("errormsg", "对不起，您没有跨站访问权限！");
                } else {
                    map.put("flag", "cross");
                    map.put("errorcode", "90001");
                    map.put("errormsg", "跨站访问成功！");
                    map.put("INTSERV_TOKEN", token);
                }
            } else {
                // 校验用户名和密码
                if ((userName == null) || "".equals(userName) ||
                        (password == null) || "".equals(password)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30003");
                    map.put("errormsg", "对不起，用户名或密码缺失。请重新登录！");

                    return map;
                }

                // 调用核心登陆
                try {
                    // The user name is lower-cased before the core login, so "Alice" and "alice"
                    // reach it as the same account.
                    token = MLogin.login(userName.toLowerCase(), password, appId,
                            Integer.parseInt(channelId), sysType, operator)
                            .getToken();
                } catch (AppException e) {
                    // Core error codes 1000 to 1006 and 9999 map to client codes. For example,
                    // 1004 yields 30009 with the wrong name or password message, while 1000, 1002
                    // and 1003 all share 30004 with different messages.
                    if (1000 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30004");
                        map.put("errormsg", "对不起，您的账户不存在！");
                    } else if (1001 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30005");
                        map.put("errormsg",
                                "对不起，您的密码输错次数超过系统允许的出错次数，账号被锁定！");
                    } else if (1002 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30004");
                        map.put("errormsg", "对不起，您的账号已经失效！");
                    } else if (1003 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30004");
                        map.put("errormsg", "对不起，您的账户被锁定,请找管理员解锁！");
                    } else if (1004 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30009");
                        map.put("errormsg", "对不起，用户名或密码错误。请重新登录！");
                    } else if (1005 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30006");
                        map.put("errormsg", "对不起，您需要修改密码！");
                    } else if (1006 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30001");
                        map.put("errormsg", "对不起，客户管理平台对用户验证请求无响应！");
                    } else if (9999 == e.getErrCode()) {
                        map.put("flag", "false");
                        map.put("errorcode", "30001");
                        map.put("errormsg", "对不起，其他错误！");
                    } else {
                    	// A code not listed above is refused as another error.
                        map.put("flag", "false");
                        map.put("errorcode", "30001");
                        map.put("errormsg", "对不起，其他错误！");
                    }

                    // Returning here skips the success entries, so a failed core login never
                    // carries INTSERV_TOKEN.
                    return map;
                }

                map.put("flag", "true");
                map.put("errorcode", "90001");
                map.put("errormsg", "用户登录成功！");
                map.put("INTSERV_TOKEN", token);
            }
        } catch (Exception e) {
            // Any other exception, such as a non-numeric channelId, ends as 30001. Only the
            // exception's string form is logged.
            log.info("mobile getLoginMap Exception:" + e);
            map.put("flag", "false");
            map.put("errorcode", "30001");
            map.put("errormsg", "客户管理平台对用户验证请求无响应！");
        }

        return map;
    }

    /**
     * 登陆方法
     *
     * @param type        类型
     * @param site        跨站标识
     * @param token       token
     * @param userName    用户名
     * @param password    密码
     * @param channelId   渠道代码
     * @param appId       请求方应用标识
     * @param sysType     系统代码
     * @param deviceCode  设备代码
     * @return Map
     */
    public HashMap<String, String> getLoginMap(String type,
                                               String site, String token, String userName, String password,
                                               String channelId, String appId, String sysType, String deviceCode) {
        // Unlike the first overload, this one checks credentials through UserAccessClient and
        // obtains new tokens through ISLogin. Each path that calls ISLogin.login also sets dmlType
        // to "add" or "update", telling the caller how the stored session must be written.
        HashMap<String, String> map = new HashMap<String, String>();

        try {
            // 跨站单点访问
            if ("CROSS_LOGIN".equals(type)) {
                // The cross-site lookup returns a map. Its token, dmlType and userName are copied
                // into the result only when site is non-empty and a token came back.
                HashMap<String, String> loginMap = ISLogin.getCrossLogin(token, site,
                        sysType);
                String crossToken = loginMap.get("token");

                if ((site == null) || "".equals(site) || (crossToken == null)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30002");
                    map.put("errormsg", "对不起，您没有跨站访问权限！");
                } else {
                    map.put("flag", "cross");
                    map.put("errorcode", "90001");
                    map.put("errormsg", "跨站访问成功！");
                    map.put("INTSERV_TOKEN", crossToken);
                    map.put("dmlType", loginMap.get("dmlType"));
                    map.put("userName", loginMap.get("userName"));
                }
            } else {
                // 校验用户名和密码
                if ((userName == null) || "".equals(userName) ||
                        (password == null) || "".equals(password)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30003");
                    map.put("errormsg", "对不起，用户名或密码缺失。请重新登录！");

                    return map;
                }

                // 调用核心登陆
                userName = userName.toLowerCase();

                // checkLogin reports both a message and a result. The message checks below run
                // first, so an expired, locked or reset account is refused whatever result says.
                Map checkMap = UserAccessClient.checkLogin(userName,
                        password, sysType);
                String message = Tools.toString(checkMap.get("message"));
                String result = Tools.toString(checkMap.get("result"));

                if ("userEffday".equals(message)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30004");
                    map.put("errormsg", "对不起，您的账号已经失效，该账户被锁定,请找管理员解锁！");
                } else if ("userLock".equals(message)) {
                    map.put("flag", "false");
                    map.put("errorcode", "30005");
                    map.put("errormsg",
                            "对不起，您的密码输错次数超过系统允许的出错次数，账号被锁定！");
                } else if ("personalAuthDeny".equals(message)) {
                    // This refusal, like first_login and remind_day below, still puts a token from
                    // verify into the result alongside flag false. A non-numeric sysType makes
                    // parseInt throw, which ends as 30001.
                    map.put("flag", "false");
                    map.put("errorcode", "30008");
                    map.put("errormsg", "对不起，账号密码重置，您不能登录，需在奔驰系统修改后登录！");
                    token = UserAccessClient.verify(Integer.parseInt(sysType),
                            userName, password, appId, channelId);
                    map.put("INTSERV_TOKEN", token);
                } else if ("success".equals(result)) {
                    log.info("start:login...");

                    // first_login and remind_day return at once with flag false and no dmlType, so
                    // no session step runs. cross_day only records the 30013 warning and falls
                    // through to the normal session handling.
                    if ("first_login".equals(message)) {
                        map.put("flag", "false");
                        map.put("errorcode", "30006");
                        map.put("errormsg", "对不起，您需要修改初始密码！");
                        token = UserAccessClient.verify(Integer.parseInt(sysType),
                                userName, password, appId, channelId);
                        map.put("INTSERV_TOKEN", token);

                        return map;
                    } else if ("remind_day".equals(message)) {
                        map.put("flag", "false");
                        map.put("errorcode", "30007");
                        map.put("errormsg", "对不起，您需要修改密码！");
                        token = UserAccessClient.verify(Integer.parseInt(sysType),
                                userName, password, appId, channelId);
                        map.put("INTSERV_TOKEN", token);

                        return map;
                    } else if ("cross_day".equals(message)) {
                        map.put("errorcode", "30013");
                        map.put("errormsg", "您的密码还有3天到期，请尽早修改密码！");
                    }

                    // The session step chooses between keeping the incoming token and obtaining a
                    // new one. With no token, a new login is always made: dmlType is "add" when
                    // getDBToken finds nothing for the user, otherwise "update".
                    SessionService sessionService = new SessionService();

                    // 填充session
                    if ((token == null) || "".equals(token)) {
                        // token为空

                        if (sessionService.getDBToken(userName) == null) {
                            // 数据库中无登录记录
                            token = ISLogin.login(appId, channelId, userName, password,
                                    sysType);
                            map.put("dmlType", "add");
                        } else {
                            // 数据库中有登录记录
                            token = ISLogin.login(appId, channelId, userName, password,
                                    sysType);
                            map.put("dmlType", "update");
                        }
                    } else {
                        // When isTokenExist finds the token on the same device, the session is
                        // marked expired under both the token and the user name, and the incoming
                        // token is still returned with no dmlType. On another device, a fresh
                        // login is made with "update".
                        if (sessionService.isTokenExist(token)) {
                            // 会话存在，校验设备
                            if (sessionService.isSameDevice(token, deviceCode)) {
                                // 同一台设备登录,设置失效
                                SessionService.setExpired(token);
                                SessionService.setExpired(userName);
                            } else {
                                // 不同设备登录,更新
                                token = ISLogin.login(appId, channelId, userName, password,
                                        sysType);
                                map.put("dmlType", "update");
                            }
                        } else {
                            // 会话不存在，校验数据库
                            String dbToken = sessionService.getDBToken(userName);

                            if (dbToken == null) {
                                // 数据库中无登录记录
                                token = ISLogin.login(appId, channelId, userName, password,
                                        sysType);
                                map.put("dmlType", "add");
                            } else if ("N".equals(dbToken)) {
                            	// 数据库中有登录记录，但是已失效
                                token = ISLogin.login(appId, channelId, userName, password,
                                        sysType);
                                map.put("dmlType", "update");
                            } else if (!sessionService.isSameDevice(token, deviceCode)) {
                                // 数据库中有登录记录，不同设备登录,更新
                                token = ISLogin.login(appId, channelId, userName, password,
                                        sysType);
                                map.put("dmlType", "update");
                            }
                        }
                    }

                    // flag is true on every path that reaches here, even when no dmlType was set,
                    // and INTSERV_TOKEN gets whichever token the session step left.
                    map.put("flag", "true");
                    // The password expiry warning (30013) is kept.
                    if (map.get("errorcode") == null) {
                        map.put("errorcode", "90001");
                        map.put("errormsg", "用户登录成功！");
                    }
                    map.put("INTSERV_TOKEN", token);
                } else {
                    // A result other than success, with none of the refusal messages, is reported
                    // as a wrong name or password (30009).
                    map.put("flag", "false");
                    map.put("errorcode", "30009");
                    map.put("errormsg", "对不起，用户名或密码错误。请重新登录！");
                }
            }
        } catch (Exception e) {
            // Only the exception message is logged, which can be null for exceptions created
            // without one.
            log.info("mobile getLoginMap Exception:" + e.getMessage());
            map.put("flag", "false");
            map.put("errorcode", "30001");
            map.put("errormsg", "客户管理平台对用户验证请求无响应！");
        }

        return map;
    }

    /**
     * Writes the session for the user cached under token and refreshes that cache entry. action
     * selects the database writes: "add" inserts device, info, module and URL rows, and "update"
     * stores the device and info rows and rewrites the module and URL rows. Any other non-empty
     * action skips those writes but still re-caches an ISUserExt snapshot and inserts a login log
     * row. A null or empty action writes nothing.
     */
    public void persis(String type, String deviceType, String deviceCode,
                       String token, String latestIP, String action, String plantId) throws Exception {
        ISUser user = null;
        // The token must already have a cache entry holding an ISUser or ISUserExt. The user found
        // there supplies every id and name written below.
        Object object = CacheManager.getContent(token).getValue();

        if (object instanceof ISUser) {
            user = (ISUser) object;
        } else if (object instanceof ISUserExt) {
            user = (ISUserExt) object;
        }

        EisMobiSessionDeviceVO eisMobiSessionDeviceVO = new EisMobiSessionDeviceVO();
        eisMobiSessionDeviceVO.setAuthToken(token);
        eisMobiSessionDeviceVO.setDeviceCode(deviceCode);
        eisMobiSessionDeviceVO.setDeviceType(deviceType);
        eisMobiSessionDeviceVO.setUserId(Long.parseLong(user.getUserId()));

        // The info row is built before action is checked, so its number parsing runs, and can
        // throw, even when action leads to no write.
        EisMobiSessionInfoVO eisMobiSessionInfoVO = fetch(user);

        if ("add".equals(action)) {
            EisMobiSessionDeviceDAO.create(eisMobiSessionDeviceVO);
            EisMobiSessionInfoDAO.create(eisMobiSessionInfoVO);

            List moduleVOList = copyProperties2ModuleVO(user.getModuleList(),
                    user.getUserId(), plantId);
            EisMobiSessionModuleDAO.batchCreate(moduleVOList);

            // The URL insert is skipped when the set is null or empty, so no empty batch is sent.
            if ((null != user.getModuleUrlSet()) &&
                    (user.getModuleUrlSet().size() > 0)) {
                List urlVOList = copyProperties2UrlVOList(user.getModuleUrlSet(),
                        user.getUserId());
                EisMobiSessionModuleUrlDAO.batchCreate(urlVOList);
            }
        }

        if ("update".equals(action)) {
            EisMobiSessionDeviceDAO.store(eisMobiSessionDeviceVO);
            EisMobiSessionInfoDAO.store(eisMobiSessionInfoVO);

            List moduleVOList = copyProperties2ModuleVO(user.getModuleList(),
                    user.getUserId(), plantId);

            EisMobiSessionModulePK modulePk = new EisMobiSessionModulePK(Long.valueOf(
                        user.getUserId()));
            // removeModule is called with a key built only from the user id before the new module
            // rows are inserted, and removeUrl likewise before the URLs. The batch inserts
            // therefore follow whatever those calls clear for the user.
            AuthBean.removeModule(modulePk);
            EisMobiSessionModuleDAO.batchCreate(moduleVOList);

            EisMobiSessionModuleUrlPK urlPk = new EisMobiSessionModuleUrlPK(Long.valueOf(
                        user.getUserId()));
            // removeUrl runs even when the new URL set is empty, while the insert below is skipped
            // in that case.
            AuthBean.removeUrl(urlPk);

            if ((null != user.getModuleUrlSet()) &&
                    (user.getModuleUrlSet().size() > 0)) {
                List urlVOList = copyProperties2UrlVOList(user.getModuleUrlSet(),
                        user.getUserId());
                EisMobiSessionModuleUrlDAO.batchCreate(urlVOList);
            }
        }

        if ((action != null) && !"".equals(action)) {
            // The cache snapshot gets a new module list and a new URL HashSet, so it does not
            // share those collections with the user read from the cache. The module maps and URL
            // strings inside them are shared.
            ISUserExt userExt = new ISUserExt();
            copyProperties(userExt, user);

            // 缓存中保存一份用户数据
            userExt.setModuleList(copyModuleList2List(user.getModuleList()));

            // With a null or empty URL set, setModuleUrlSet is not called, and the snapshot keeps
            // whatever a new ISUserExt holds.
            if ((user.getModuleUrlSet() != null) &&
                    (user.getModuleUrlSet().size() >= 1)) {
                Set urlSet = new HashSet();

                for (Object url : user.getModuleUrlSet()) {
                    urlSet.add(url);
                }

                userExt.setModuleUrlSet(urlSet);
            }

            userExt.setAuthToken(token);
            userExt.setDeviceCode(deviceCode);
            userExt.setDeviceType(deviceType);
            userExt.setIsActive("Y");
            userExt.setLatestIp(latestIP);
            // The snapshot is put back under the same token with CacheManager.TIME_OUT as its
            // lifetime. It is marked active and tagged with this login's device and IP.
            CacheManager.putContent(token, userExt, CacheManager.TIME_OUT);

            // A log row is written for every non-empty action, including values other than add and
            // update. userCate and headId must be numeric text for the BigDecimal fields.
            EisMobiSessionLogVO logVO = new EisMobiSessionLogVO();
            logVO.setUserId(Long.valueOf(user.getUserId()));
            logVO.setUserName(user.getUserName());
            logVO.setRealName(user.getRealName());
            logVO.setCertiCode(user.getCertiCode());
            logVO.setUserCate(new BigDecimal(user.getUserCate()));
            logVO.setHeadId(new BigDecimal(user.getHeadId()));
            logVO.setOrganId(user.getOrganId());
            logVO.setDeptCode(user.getDeptCode());
            logVO.setDeviceCode(deviceCode);
            logVO.setDeviceType(deviceType);
            logVO.setLoginIp(latestIP);
            logVO.setPlantId(plantId);
            EisMobiSessionLogDAO.create(logVO);
        }
    }
}
