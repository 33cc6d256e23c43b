/*
 * Counts distinct online user ids on this server in an Ehcache cache and refuses new ones once the
 * limit is reached. The static initializer does its setup only when USER_ONLINE_LIMIT is set: it
 * recreates the cache, finds the server's listen address and port, fetches a possibly lower limit
 * from PlantAccessClient and starts UserOnlineThread, which reports the count and refreshes the
 * limit. Without the property the cache stays null, every visit is admitted and removals do
 * nothing. ISLogin calls visitCacheValue on login and removeCacheValue on logout.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.util.Date;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

public class UserOnline {
    private static String serverAddr = null;
    private static String serverPort = null;
    private static Log log = LogFactory.getLog(UserOnline.class);

    private static int plantId = -1;
    /**
     * userOnlineLimit is the active limit and initOnlineLimit the configured ceiling that
     * resetOnlineLimit stays below; both stay -1 without USER_ONLINE_LIMIT.
     */
    private static int userOnlineLimit = -1;
    private static int initOnlineLimit = -1;
    private static Cache userOnlineCache;

    static {
        try {
            //get plant id
            plantId = Integer.parseInt(Property.getProperty(0, "INTSERV_PLANT_ID"));

            String onLimit = Property.getProperty(0, "USER_ONLINE_LIMIT");
            if (onLimit != null && !"".equals(onLimit)) {
                userOnlineLimit = Integer.parseInt(onLimit);
                initOnlineLimit = userOnlineLimit;

                CacheManager cm = CacheManager.getInstance();
                // Removing first lets the cache be added again, since Ehcache refuses a name
                // already present, and removeAll starts the count from zero.
                cm.removeCache("intserv.basic.auth.UserOnlineCache");
                CacheConfiguration cacheConfig = new CacheConfiguration("intserv.basic.auth.UserOnlineCache",userOnlineLimit);
                cacheConfig.setEternal(false);
                // Entries expire after 10 minutes without a visit or 2 hours in total, so an idle
                // user frees a slot without logging out.
                cacheConfig.setTimeToIdleSeconds(10 * 60);
                cacheConfig.setTimeToLiveSeconds(60 * 60 * 2);
                cm.addCache(new Cache(cacheConfig));
                userOnlineCache= cm.getCache("intserv.basic.auth.UserOnlineCache");
                userOnlineCache.removeAll();

                getServerAddrPort();

                resetOnlineLimit();
                new UserOnlineThread().start();
                log.info("userOnlineCache start with "+userOnlineLimit);
            }
        } catch (Exception e) {
            log.error(e);
        }

    }

    /**
     * Evicts expired entries before counting so idle users are not counted; -1 means limiting is
     * off, which makes UserOnlineThread stop.
     */
    protected static int getCacheSize() {
        if (userOnlineCache == null) {
            return -1;
        }
        userOnlineCache.evictExpiredElements();
        return userOnlineCache.getSize();
    }

    @SuppressWarnings("unchecked")
    private static void getServerAddrPort() {
        try {
            //get server addr:port
            InitialContext ic = new InitialContext();
            MBeanServer mbs = (MBeanServer)ic.lookup("java:comp/env/jmx/runtime");
            ObjectName ios = new ObjectName("com.bea:Name=RuntimeService," +
                    "Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean");
            ObjectName serverRuntimeName = (ObjectName)mbs.getAttribute(ios, "ServerRuntime");

            serverPort = String.valueOf(mbs.getAttribute(serverRuntimeName, "ListenPort"));
            serverAddr = (String)mbs.getAttribute(serverRuntimeName, "ListenAddress");
            String[] arr = serverAddr.split("/");
            if (arr.length == 1) {
                serverAddr =arr[0];
            } else if (arr[arr.length-1].trim().length() != 0) {
                serverAddr =arr[arr.length-1];
            } else if (arr.length>2) {
                serverAddr =arr[arr.length-2];
            }
        } catch (Exception e) {
            log.error(e);
            serverAddr = "0";
            serverPort = "0";
        }
        log.info("server start at " + serverAddr + ":" + serverPort );
    }

    protected static void log() {
        // Uses the size as held, relying on the monitor thread having just called getCacheSize; a
        // failed save is only logged.
        int userSize = userOnlineCache.getSize();
        log.info("online user size("+serverAddr+":"+serverPort+") = " + userSize);
        try {
            PlantAccessClient.saveOnlineCount(plantId, serverAddr, serverPort, userSize);

        } catch (Exception e) {
            log.error(plantId+","+serverAddr+","+serverPort+","+userSize, e);
        }

    }

    /**
     * Returns 1 to refuse and 0 to admit. An id already cached is admitted without counting again;
     * a new id is admitted and added only while the size is below userOnlineLimit, so with a limit
     * of 50 and 50 entries a 51st id gets 1.
     */
    public static int visitCacheValue(String uid) {
        if (userOnlineCache == null) {
            return 0;
        }
        Element el = userOnlineCache.get(uid);
        if (el == null) {
            int userSize =  userOnlineCache.getSize();
            if (userSize >= userOnlineLimit) {
                return 1;
            }
            userOnlineCache.put(new Element(uid, new Date()));
        }
        return 0;
    }

    public static void removeCacheValue(String uid) {
        if (userOnlineCache == null) {
            return;
        }
        userOnlineCache.remove(uid);
    }

    protected static void resetOnlineLimit() {
        try {
            int newOnlineLimit = PlantAccessClient.getOnlineLimit(plantId, serverAddr, serverPort);
            // Accepts a remote limit only when it is at least 0, below the configured limit and
            // different from the current one. With 100 configured, a remote 80 applies and a later
            // 90 too, but 100 or 120 are ignored, so this never restores the configured value.
            if (newOnlineLimit < 0 || newOnlineLimit >= initOnlineLimit || newOnlineLimit == userOnlineLimit) {
                return;
            }
            log.info("online limit set to " + newOnlineLimit);
            userOnlineLimit = newOnlineLimit;
        } catch (Exception e) {
            log.error(plantId+","+serverAddr+","+serverPort, e);
        }
    }
}
