/*
 * Authenticates users of this web application through UserAccessClient and keeps the result in the
 * HTTP session as INTSERV_USER and INTSERV_TOKEN. Password login and cross login both renew the
 * session id, verify remotely, then pass through afterVerify, which applies the UserOnline limit
 * and loads the user model. holdSession can restore a login from a hold cookie and periodically
 * obtains a new hold token, which it only records in the request attribute INTSERV_HOLD;
 * writeHoldCookie must run afterwards to turn that into a cookie. logout revokes the token and
 * frees the online slot, and destorySession also invalidates the session.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.auth.user.UserAccessConfig;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.web.BrowserUser;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class ISLogin {
    private static Log log = LogFactory.getLog(ISLogin.class);

    /**
     * Read once at class load; while false, holdSession returns at once, so no hold cookie is
     * restored or issued.
     */
    private static boolean holdEnabled;

    static {
        // Only a value equal to true after trimming, ignoring case, enables holding; a missing
        // property or any exception while reading leaves it false.
        try {
            String holdOn = Property.getProperty(0, "INTSERV_HOLD_ENABLED");
            if (holdOn != null && "true".equalsIgnoreCase(holdOn.trim())) {
                holdEnabled = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared last step of login and crossLogin after remote verification succeeded. Returns null
     * with is_loginMsg and ONLINE_STATUS=overLimit when UserOnline refuses the user; otherwise,
     * when user is null, it loads the user model with the new token and stores it, then records
     * the token in the session. Both callers renew the session before calling, so a session exists
     * here.
     */
    private static ISUser afterVerify(HttpServletRequest request, Operator operator, UserAccessConfig userAccessConfig, ISUser user) {
        // online count limit
        int onLine = UserOnline.visitCacheValue(userAccessConfig.getUserId());
        if (onLine != 0) {
            log.info("visit refused:" + userAccessConfig.getUserId() + ",online limit");
            request.setAttribute("is_loginMsg", "onlineLimit");
            request.setAttribute("ONLINE_STATUS", "overLimit");
            return null;
        }
        HttpSession session = request.getSession(false);
        if (session == null) {
            return user;
        }
        if (user == null) {
            // get user info
            Operator operator2 = getOperator(request, 0);
            operator2.setUserId(userAccessConfig.getUserId());
            operator2.setAuthToken(userAccessConfig.getToken());
            user = UserAccessClient.getUserModel(Plant.getLocalId(), operator2);
            if (user == null) {
                log.info("cannot found user!");
                return null;
            }
            session.setAttribute("INTSERV_USER", user);
        }
        session.setAttribute("INTSERV_TOKEN", userAccessConfig.getToken());
        return user;
    }

    /**
     * Signs in with a token issued elsewhere. If the verified token equals the one already in the
     * session, nothing more is checked and the session's user is returned, or null if there is
     * none. A user id differing from the logged-in user yields null with ONLINE_STATUS=another,
     * which LoginServlet answers by destroying the session; a failed crossVerify also yields null.
     */
    public static ISUser crossLogin(HttpServletRequest request, String authToken) {
        Operator operator = getOperator(request, 0);
        HttpSession session = request.getSession(true);
        String localToken = null;
        ISUser user = null;
        if (session != null) {
            localToken = (String) session.getAttribute("INTSERV_TOKEN");
            user = (ISUser) session.getAttribute("INTSERV_USER");
        }

        // The session id changes before crossVerify, as in login, so the token is bound to the new id.
        session = renewSession(request, session);
        UserAccessConfig userAccessConfig = UserAccessClient.crossVerify(
            Plant.getLocalId(), authToken, session.getId(), operator);
        if (userAccessConfig != null) {
            String remoteToken = userAccessConfig.getToken();
            if (!remoteToken.equals(localToken)) {
                String remoteUserId = userAccessConfig.getUserId();
                if (remoteUserId != null && user != null && !remoteUserId.equals(user.getUserId())) {
                    // different staff
                    request.setAttribute("is_loginMsg", "another");
                    request.setAttribute("ONLINE_STATUS", "another");
                    return null;
                }

                // Clearing the hold time makes the next holdSession request a hold token for the
                // new token at once instead of waiting out its five-minute interval.
                session.removeAttribute("INTSERV_HOLD_TIME");
                operator.setUserId(remoteUserId);
                operator.setAuthToken(remoteToken);
                user = afterVerify(request, operator, userAccessConfig, user);
            }
        } else {
            user = null;
        }

        if (user == null) {
            return null;
        }
        log.info("cross login sucess:" + user.getUserName());
        log.info("loginUserInfos:{" + " userName=" + user.getUserName()
        + " , userId=" + user.getUserId()
        + " , rawStaffCode=" + user.getRawStaffCode()
        + " , rawStaffId=" + user.getRawStaffId()
        + " , userCate=" + user.getUserCate()
        + " , organId=" + user.getOrganId()
        + " , deptCode=" + user.getDeptCode()
        + " }" + " , clientIP=" + operator.getIpAddr()
        + " , deviceId=" + operator.getDeviceId()
        + " , User-Agent=" + request.getHeader("User-Agent"));
        return user;
    }

    /**
     * destory session when logout.
     */
    public static void destorySession(HttpServletRequest request, HttpServletResponse response) {
        // logout runs first, while the session still holds the token it must revoke.
        logout(request, response);

        HttpSession session = request.getSession(false);
        if (session != null) {
            session.removeAttribute("INTSERV_USER");
            session.invalidate();
        }
    }

    /**
     * The cookie name is INTSERV_HOLD_ plus the context path with slashes removed, so /app gives
     * INTSERV_HOLD_app and /a/b gives INTSERV_HOLD_ab; setHoldCookie builds the same name. Returns
     * null when there are no cookies or no match.
     */
    public static String getHoldCookie(HttpServletRequest request) {
        Cookie[] cookies = request.getCookies();
        if (cookies == null) {
            return null;
        }
        String holdName = "INTSERV_HOLD_" + request.getContextPath().replace("/", "");
        for (Cookie cookie : cookies) {
            if (holdName.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /**
     * Never creates a session; null means no session or nobody logged in.
     */
    public static ISUser getISUser(HttpServletRequest request) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return null;
        }
        return (ISUser) session.getAttribute("INTSERV_USER");
    }

    /**
     * Builds the client description sent with remote calls: address, device and location from
     * BrowserUser plus the local plant id. Only isLogin equal to 1 also copies the session's token
     * and user id, which revoke and holdApply need.
     */
    public static Operator getOperator(HttpServletRequest request, int isLogin) {
        Operator operator = new Operator();
        BrowserUser bu = new BrowserUser(request);
        operator.setIpAddr(bu.getIpAddr());
        operator.setDeviceType(bu.getDeviceType());
        operator.setDeviceId(bu.getDeviceId());
        operator.setGeoXy(bu.getGeoXy());
        operator.setPlantId(Plant.getLocalId());

        if (isLogin != 1) {
            return operator;
        }
        HttpSession session = request.getSession(false);
        if (session != null) {
            String localToken = (String) session.getAttribute("INTSERV_TOKEN");
            if (localToken != null) {
                operator.setAuthToken(localToken);
            }
            ISUser user = (ISUser) session.getAttribute("INTSERV_USER");
            if (user != null) {
                operator.setUserId(user.getUserId());
            }
        }
        return operator;
    }

    /**
     * With a session holding neither token nor user, it tries to restore the login from the hold
     * cookie through holdVerify. With token and user, it calls holdApply at most once per five
     * minutes per session and leaves the result in INTSERV_HOLD. Logged out but carrying a hold
     * cookie, it marks that cookie for clearing. It writes no cookie itself.
     */
    public static void holdSession(HttpServletRequest request, HttpServletResponse response) {
        if (!holdEnabled) {
            return;
        }
        HttpSession session = request.getSession(false);
        if (session == null) {
            return;
        }

        String holdToken = null;
        String localToken = (String) session.getAttribute("INTSERV_TOKEN");
        ISUser user = (ISUser) session.getAttribute("INTSERV_USER");
        if (localToken == null && user == null) {
            holdToken = getHoldCookie(request);
            // An empty cookie value is treated like no cookie.
            if (holdToken != null && !"".equals(holdToken)) {
                try {
                    Operator operator = getOperator(request, 0);
                    // holdVerify exchanges the hold token for an access token bound to the current
                    // session id; the user model is then loaded and both are stored as after a
                    // login.
                    UserAccessConfig userAccessConfig
                    = UserAccessClient.holdVerify(Plant.getLocalId(), holdToken, session.getId(), operator);
                    if (userAccessConfig != null) {
                        localToken = userAccessConfig.getToken();
                        operator.setAuthToken(localToken);
                        operator.setUserId(userAccessConfig.getUserId());
                        user = UserAccessClient.getUserModel(Plant.getLocalId(), operator);
                        session.removeAttribute("INTSERV_HOLD_TIME");
                        session.setAttribute("INTSERV_USER", user);
                        session.setAttribute("INTSERV_TOKEN", localToken);
                        log.info("operType=holdVerify operStatus=success");
                    }
                } catch (AppException e) {
                    log.error("operType=holdVerify operStatus=failed authToken=null", e);
                    localToken = null;
                    user = null;
                }
            }
        }

        if (localToken != null && user != null) {
            Date inteval = (Date) session.getAttribute("INTSERV_HOLD_TIME");
            // 300 * 1000 ms is five minutes: a hold time 4 minutes old is skipped, one 6 minutes
            // old is renewed, and a missing one, as right after login, applies at once.
            if (inteval == null || inteval.getTime() < System.currentTimeMillis() - 300 * 1000) {
                try {
                    // The time is stored before the call, so a failing holdApply is also not
                    // retried within five minutes.
                    session.setAttribute("INTSERV_HOLD_TIME", new Date());
                    Operator operator = getOperator(request, 1);
                    holdToken = UserAccessClient.holdApply(Plant.getLocalId(), localToken, session.getId(), operator);
                    request.setAttribute("INTSERV_HOLD", holdToken);
                    log.info("operType=holdApply operStatus=success");
                } catch (Exception e) {
                    log.error("operType=holdApply operStatus=failed", e);
                    // clear makes writeHoldCookie or gotoIndexPage delete the cookie.
                    request.setAttribute("INTSERV_HOLD", "clear");
                }
            }
        }
        // Covers a session never logged in as well as a failed restore.
        if (localToken == null || user == null) {
            holdToken = getHoldCookie(request);
            if (holdToken != null) {
                request.setAttribute("INTSERV_HOLD", "clear");
            }
        }
    }

    /**
     * Password login; the password is passed to verify as given. The name is lowercased before
     * comparing with the session's user and before verify, and a session holding a different user
     * name yields null with ONLINE_STATUS=another. An AppException puts its message in is_loginMsg
     * and keeps the name in userName. Success returns the user model, sets reminder attributes and
     * applies the session lifetime returned by verify.
     */
    public static ISUser login(HttpServletRequest request, String loginName, String loginPwd) {
        loginName = loginName.toLowerCase();
        log.info("login user:" + loginName);
        UserAccessConfig uac = null;
        Operator operator = getOperator(request, 0);
        HttpSession session = request.getSession(true);
        ISUser user = null;
        if (session != null) {
            user = (ISUser) session.getAttribute("INTSERV_USER");
        }
        try {
            if (user != null && !loginName.equals(user.getUserName())) {
                // different staff
                request.setAttribute("is_loginMsg", "another");
                request.setAttribute("ONLINE_STATUS", "another");
                return null;
            }
            // Marks the hold cookie for clearing on every early return; success removes the mark
            // again below.
            request.setAttribute("INTSERV_HOLD", "clear");
            // The login gets a new session id, which verify binds to the token; old token and hold
            // time are dropped so a failed verify leaves no stale token in the session.
            session = renewSession(request, session);
            session.removeAttribute("INTSERV_HOLD_TIME");
            session.removeAttribute("INTSERV_TOKEN");
            uac = UserAccessClient.verify(loginName, loginPwd, session.getId(), operator);
            // A missing or empty token counts as failure even when verify returned normally.
            if (uac == null || uac.getToken() == null || "".equals(uac.getToken())) {
                log.info("token lost:" + loginName);
                return null;
            }

            // first_login wins; the expiry reminder with its day count is set only when it is not
            // the first login.
            if (uac.getIsFirstLogin() == 1) {
                // first time to login.
                request.setAttribute("is_remind", "first_login");
            } else if (uac.getHintChange() != 0) {
                // remind that the password is about to expire
                request.setAttribute("is_remind", "remind_day");
                request.setAttribute("effDay", uac.getHintDays());
            }
            log.info("login success:" + loginName);
        } catch (AppException e) {
            log.info("login failed:" + loginName + "," + e.getErrCode() + "-" + e.getMessage());
            request.setAttribute("is_loginMsg", e.getMessage());
            request.setAttribute("userName", loginName);
            return null;
        }

        operator.setUserId(uac.getUserId());
        operator.setAuthToken(uac.getToken());
        // Passing null makes afterVerify load a fresh user model even when the session already
        // holds one with the same name.
        user = afterVerify(request, operator, uac,null);
        if (user == null) {
            return null;
        }
        // Undoes the clear mark, leaving the cookie decision to holdSession.
        request.removeAttribute("INTSERV_HOLD");

        // Zero or less keeps the current timeout; otherwise the value is taken as seconds, as
        // setMaxInactiveInterval expects.
        if (uac.getSessionTime() >0) {
            session.setMaxInactiveInterval(uac.getSessionTime());
        }
        log.info("loginUserInfos:{" + " userName=" + user.getUserName()
                + " , userId=" + user.getUserId()
                + " , rawStaffCode=" + user.getRawStaffCode()
                + " , rawStaffId=" + user.getRawStaffId()
                + " , userCate=" + user.getUserCate()
                + " , organId=" + user.getOrganId()
                + " , deptCode=" + user.getDeptCode()
                + " }" + " , clientIP=" + operator.getIpAddr()
                + " , deviceId=" + operator.getDeviceId()
                + " , User-Agent=" + request.getHeader("User-Agent"));
        return user;
    }


    /**
     * logout.
     */
    public static void logout(HttpServletRequest request, HttpServletResponse response) {
        HttpSession session = request.getSession(false);
        if (session == null) {
            return;
        }
        String localToken = (String) session.getAttribute("INTSERV_TOKEN");
        // Without a token the method returns before touching the cookie or the online count.
        if (localToken == null || "".equals(localToken)) {
            return;
        }

        try {
            Operator operator = getOperator(request, 1);
            UserAccessClient.revoke(Plant.getLocalId(), localToken, session.getId(),operator);
            log.info("operType=logout operStatus=success");
        } catch (Exception e) {
            log.error("operType=logout operStatus=failed", e);
        }

        // A failed revoke is only logged, and this cleanup still runs; a null value deletes the
        // hold cookie so it cannot restore the login later.
        setHoldCookie(request, response, null);
        request.removeAttribute("INTSERV_HOLD");
        // INTSERV_USER stays in the session; destorySession removes it.
        session.removeAttribute("INTSERV_TOKEN");
        ISUser user = (ISUser) session.getAttribute("INTSERV_USER");
        if (user != null) {
            // Frees the user's slot in the online count at once instead of waiting for the cache
            // to expire it.
            UserOnline.removeCacheValue(user.getUserId());
        }
    }

    /**
     * Moves every attribute and the inactivity timeout to a new session with a new id. Attributes
     * are copied before invalidate, because an invalidated session no longer gives them out, and
     * getSession(true) then creates the replacement. Callers must go on with the returned session.
     */
    private static HttpSession renewSession(HttpServletRequest request, HttpSession session) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        Enumeration<?> names = session.getAttributeNames();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            attributes.put(name, session.getAttribute(name));
        }
        int maxInactive = session.getMaxInactiveInterval();
        session.invalidate();
        HttpSession renewed = request.getSession(true);
        renewed.setMaxInactiveInterval(maxInactive);
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            renewed.setAttribute(entry.getKey(), entry.getValue());
        }
        return renewed;
    }

    /**
     * Writes or clears the hold cookie as holdSession decided in request attribute INTSERV_HOLD,
     * then removes the attribute, so a page that the request is forwarded to does not write it again.
     */
    public static void writeHoldCookie(HttpServletRequest request, HttpServletResponse response) {
        // A null or empty attribute leaves any existing cookie untouched.
        String holdToken = (String) request.getAttribute("INTSERV_HOLD");
        if ("clear".equals(holdToken)) {
            setHoldCookie(request, response, null);
        } else if (holdToken != null && !"".equals(holdToken)) {
            setHoldCookie(request, response, holdToken);
        }
        request.removeAttribute("INTSERV_HOLD");
    }

    /**
     * Scoped to the context path. A null or empty value sets max age 0, which makes the browser
     * delete the cookie; any other value keeps the default max age, so the cookie lasts until the
     * browser closes.
     */
    public static void setHoldCookie(HttpServletRequest request, HttpServletResponse response, String value) {
        String holdName = "INTSERV_HOLD_" + request.getContextPath().replace("/", "");
        Cookie cookie = new Cookie(holdName, value);
        cookie.setPath(request.getContextPath());
        if (value == null || "".equals(value)) {
            cookie.setMaxAge(0);
        }
        response.addCookie(cookie);
    }

}
