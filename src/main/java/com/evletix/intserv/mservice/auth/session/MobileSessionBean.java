/*
 * Creates, checks, reloads, renews and ends mobile sessions by pairing TokenAtom's stored tokens
 * with an in-process ehcache, and maps app types to plant ids for user-model lookups. create
 * verifies the operator, loads the user model, creates the token through TokenAtom inside a user
 * transaction and, after commit, caches userName to token and token to session. checkAccess
 * compares a token with the one getCacheToken finds in the cache or in the newest stored session;
 * load finds a session by token with a database fallback; rejoin and release call TokenAtom inside
 * a transaction and adjust the userName entry.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.Trans;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.transaction.UserTransaction;

import lombok.SneakyThrows;

public class MobileSessionBean {

	private static Log log = LogFactory.getLog(MobileSessionBean.class);

	private static net.sf.ehcache.Cache sessionCache;
	private static net.sf.ehcache.Cache apptypeCache;

	static {
		// Removing same-named caches from the shared CacheManager first means every class load
		// starts with empty caches using exactly the settings below.
		net.sf.ehcache.CacheManager manager = net.sf.ehcache.CacheManager.getInstance();
		manager.removeCache("emall.mobile.SessionCache");
		manager.removeCache("emall.mobile.ApptypeCache");
		// Up to 10000 entries, each expiring after 300 s unused or 7200 s after being put,
		// whichever comes first; create uses two entries per session.
		net.sf.ehcache.config.CacheConfiguration sessionCacheCfg = new net.sf.ehcache.config.CacheConfiguration(
				"emall.mobile.SessionCache", 10000);
		sessionCacheCfg.setEternal(false);
		sessionCacheCfg.setTimeToIdleSeconds(300L);
		sessionCacheCfg.setTimeToLiveSeconds(7200L);
		manager.addCache(new net.sf.ehcache.Cache(sessionCacheCfg));
		// Plant ids live at most 3600 s, so a change in eis_mobi_app_type shows up within an hour
		// of the entry being cached.
		net.sf.ehcache.config.CacheConfiguration apptypeCacheCfg = new net.sf.ehcache.config.CacheConfiguration(
				"emall.mobile.ApptypeCache", 1000);
		apptypeCacheCfg.setEternal(false);
		apptypeCacheCfg.setTimeToLiveSeconds(3600L);
		manager.addCache(new net.sf.ehcache.Cache(apptypeCacheCfg));
		sessionCache = manager.getCache("emall.mobile.SessionCache");
		sessionCache.removeAll();
		apptypeCache = manager.getCache("emall.mobile.ApptypeCache");
		apptypeCache.removeAll();
	}

	public static void beatToken(String userId, String token) {
		// Neither cache changes here.
		TokenAtom.beatToken(userId, token);
	}

	/**
	 * A null token throws NullPointerException. A user with no session gives false. The key is
	 * looked up in the same space that create fills from userName.
	 */
	public static boolean checkAccess(String userId, String token) {
		String cachedToken = getCacheToken(userId);
		if (token.equals(cachedToken)) {
			return true;
		} else {
			return false;
		}
	}

	@SneakyThrows
	public static MobileSession create(String userId, String userName, String deviceId, int appType,
			String releaseCode, Operator operator) {
		// A null userId or operator throws NullPointerException, and a mismatch throws before any
		// database work.
		if (!userId.equals(operator.getUserId())) {
			throw new Exception("user difference.");
		}
		// The user model is fetched before the transaction; an unknown app type makes getPlantId
		// throw, and a null model ends in "user session lost."
		ISUser user = UserAccessClient.getUserModel(getPlantId(appType), operator);
		if (user != null) {
			UserTransaction ut = null;
			MobileSession session = null;
			try {
				ut = Trans.getUserTransaction();
				ut.begin();

				// A null userName falls back to the user model's name, for the token row and the
				// cache keys below.
				userName = userName == null ? user.getUserName() : userName;
				session = TokenAtom.createToken(userId, userName,
						operator.getAuthToken(), deviceId, appType, releaseCode, operator);
				session.setUser(user);

				ut.commit();

			} catch (Exception e) {
				try {
					ut.rollback();
				} catch (Exception e2) {
				}

				log.error(new StringBuffer().append(userId).append(",").append(userName).append(",").append(appType)
						.append(",").append(releaseCode).toString(),
						e);

				throw e;
			}

			// Caching waits for commit, so a rolled-back token is never cached. Two entries
			// result: for userName amy and token t1, get(amy) returns the string t1 and get(t1)
			// returns the session.
			sessionCache.remove(userName);
			sessionCache.put(new net.sf.ehcache.Element(userName, session.getToken()));
			sessionCache.remove(session.getToken());
			sessionCache.put(new net.sf.ehcache.Element(session.getToken(), session));

			return session;

		} else {
			throw new Exception("user session lost.");
		}
	}

	@SneakyThrows
	public static String getCacheToken(String userName) {
		// A hit returns the cached value as a String without touching the database.
		net.sf.ehcache.Element ele = sessionCache.get(userName);
		if (ele != null) {
			return (String) ele.getObjectValue();
		}
		// The entry idles out of the cache; the user's newest session row stands for it.
		MobileSession session = TokenAtom.reloadLatest(userName);
		if (session == null) {
			return null;
		}
		// Refills both keys; the token key is written only when absent so a session object already
		// cached there is kept. A null reload returns null, which makes checkAccess false.
		sessionCache.put(new net.sf.ehcache.Element(userName, session.getToken()));
		if (sessionCache.get(session.getToken()) == null) {
			sessionCache.put(new net.sf.ehcache.Element(session.getToken(), session));
		}
		return session.getToken();
	}

	public static MobileSession getCacheValue(String token) {
		// Cache only: null on miss or expiry, with no database fallback; load supplies that.
		net.sf.ehcache.Element ele = sessionCache.get(token);
		if (ele != null) {
			return (MobileSession) ele.getObjectValue();
		}
		return null;
	}

	public static Integer getPlantId(int appType) {
		net.sf.ehcache.Element ele = apptypeCache.get(appType);
		if (ele != null) {
			return (Integer) ele.getObjectValue();
		}

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DBUtil.getConnection();
			String SEL = "select plant_id from eis_mobi_app_type where app_type=?";
			ps = conn.prepareStatement(SEL);
			ps.setInt(1, appType);
			rs = ps.executeQuery();
			if (rs.next()) {
				int plantId = rs.getInt("plant_id");
				// Only found ids are cached, so an unknown app type queries the database again on
				// every call.
				apptypeCache.put(new net.sf.ehcache.Element(appType, plantId));
				return plantId;
			} else {
				throw new Exception("cannot find app type.");
			}
		} catch (Exception e) {
			log.error(appType, e);
			// Every failure, including the missing-row exception, reaches callers as an unchecked
			// RuntimeException wrapping the cause, after the app type is logged.
			throw new RuntimeException(e);
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	@SneakyThrows
	public static MobileSession load(String userId, String token, boolean rebuildUser) {
		MobileSession session = getCacheValue(token);
		if (session != null) {
			return session;
		} else {
			session = TokenAtom.reloadToken(userId, token);
			// Only with rebuildUser is the user model refetched through an Operator built from the
			// session and the result cached under the token; otherwise the reloaded session is
			// returned uncached, so the next load reads the database again.
			if (rebuildUser) {
				ISUser user = UserAccessClient.getUserModel(getPlantId(session.getAppType()), newOperator(session));
				if (user != null) {
					session.setUser(user);
					sessionCache.put(new net.sf.ehcache.Element(token, session));
					return session;
				} else {
					throw new Exception("user session lost.");
				}
			} else {
				return session;
			}
		}
	}

	public static Operator newOperator(MobileSession session) {
		if (session != null) {
			// Copies user id, auth token, device type, device id and latest IP; app type, release
			// code and user name are not carried over.
			Operator operator = new Operator();

			operator.setUserId(session.getUserId());
			operator.setAuthToken(session.getAuthToken());
			operator.setDeviceType(session.getDeviceType());
			operator.setDeviceId(session.getDeviceId());
			operator.setIpAddr(session.getLatestIp());
			return operator;
		} else {
			return null;
		}
	}

	@SneakyThrows
	public static MobileSession rejoin(String userId, String userName, String deviceId, String latestIp, int appType,
			String releaseCode, Operator operator) {
		// Clears the userName entry before TokenAtom is called.
		if (getCacheValue(userName) != null) {

			sessionCache.remove(userName);
		}

		UserTransaction ut = null;
		MobileSession session = null;
		try {
			ut = Trans.getUserTransaction();
			ut.begin();

			session = TokenAtom.rejoinToken(userId, userName, deviceId, latestIp, appType, releaseCode, operator);
			// A null result from TokenAtom rolls back and returns null, leaving the cache without
			// the userName entry.
			if (session == null) {
				ut.rollback();
				return null;
			}
			// Updates the caller's operator so the user-model lookup after commit uses the
			// session's auth token.
			operator.setAuthToken(session.getAuthToken());

			ut.commit();

		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e2) {
			}

			log.error(new StringBuffer().append(userId).append(",").append(userName).append(",").append(deviceId)
					.append(",").append(latestIp)
					.append(",").append(appType).append(",").append(releaseCode).toString(), e);

			throw e;
		}

		ISUser user = UserAccessClient.getUserModel(getPlantId(session.getAppType()), operator);
		if (user != null) {
			session.setUser(user);
			sessionCache.put(new net.sf.ehcache.Element(userName, session));
			return session;
		} else {
			throw new Exception("user session lost.");
		}
	}

	@SneakyThrows
	public static void release(String userId, String userName) {
		UserTransaction ut = null;
		try {
			ut = Trans.getUserTransaction();
			ut.begin();

			TokenAtom.destroyToken(userId, userName);

			// The entry is removed inside the transaction, before commit, and only under the
			// userName key.
			sessionCache.remove(userName);

			ut.commit();

		} catch (Exception e) {
			try {
				ut.rollback();
			} catch (Exception e2) {
			}

			log.error(new StringBuffer().append(userId).append(",").append(userName).toString(), e);

			throw e;
		}

	}

}
