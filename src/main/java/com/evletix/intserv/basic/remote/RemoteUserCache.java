/*
 * Caches remotely fetched user models in an Ehcache region keyed by user id and auth token. The
 * static initializer builds the region once, sized by the system-level HESSIAN_TOKEN_LIMIT; if
 * that is blank or not a number, the cache stays null and getISUser returns null for every call.
 * getISUser also returns null for a null operator or one without a token. On a miss it loads the
 * user for the local plant id, then stores and returns it; a failed or empty lookup is logged
 * under the key and rethrown unchecked.
 */
package com.evletix.intserv.basic.remote;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * 用户信息缓存
 */
public class RemoteUserCache {

	private static Log log
		= LogFactory.getLog(RemoteUserCache.class);

	private static Cache userTokenCache;

	static {
		try {
			String strMax
			= Property.getProperty(0, "HESSIAN_TOKEN_LIMIT");
			if (strMax != null && !"".equals(strMax)) {
				int maxValue = Integer.parseInt(strMax);
				CacheManager manager = CacheManager.getInstance();
				// Dropping any region of this name first means addCache does not meet an existing
				// region with the same name.
				manager.removeCache("intserv.basic.remote.UserTokenCache");

				CacheConfiguration config = new CacheConfiguration("intserv.basic.remote.UserTokenCache",maxValue);
				config.setEternal(false);
				// Entries expire after 120 seconds unused or 300 seconds after being stored,
				// whichever comes first.
				config.setTimeToIdleSeconds(1 * 60 * 2);
				config.setTimeToLiveSeconds(1 * 60 * 5);
				manager.addCache(new Cache(config));
				userTokenCache = manager.getCache("intserv.basic.remote.UserTokenCache");
				userTokenCache.removeAll();

				log.info("userTokenCache inited.");
			}
		} catch (Exception e) {
			log.error("RemoteUserCache init failed", e);
		}
	}

	public static ISUser getISUser(Operator operator) {

		if (userTokenCache == null) {
			return null;
		}

		if (operator != null && operator.getAuthToken() == null) {
			return null;
		}

		if (operator != null) {
			// User id u01 with token abc gives the key u01/abc, so a new token for the same user
			// misses the cache and triggers a fresh lookup.
			String key = operator.getUserId()+"/"+operator.getAuthToken();
			Element element = userTokenCache.get(key);
			if (element != null) {
				return (ISUser)element.getObjectValue();
			}
			ISUser user = null;
			try {
				user = UserAccessClient.getUserModel(Plant.getLocalId(),operator);
				if (user == null) {
					throw new Exception("user not found.");
				}
			} catch (Exception e) {
				log.error(key, e);
				throw sneakyThrow(e);
			}
			userTokenCache.put(new Element(key,user));
			return user;
		}
		return null;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
