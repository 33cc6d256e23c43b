/*
 * Monitor loop started by UserOnline that wakes every minute, saves the online count through
 * UserOnline.log and refreshes the limit every five minutes; it ends at once when limiting is off
 * and otherwise runs until interrupted.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

public class UserOnlineThread extends Thread {
    private static Log log = LogFactory.getLog(UserOnlineThread.class);

    private int size = 0;
    private long last = 0;
    private long time = 0;

    @Override
    public void run() {
        if (UserOnline.getCacheSize() < 0) {
            log.info("online monitor skipped.");
            return;
        }

        log.info("online monitor started.");

        try {
            while (true) {
                Thread.sleep(60 * 1000);

                final int curSize = UserOnline.getCacheSize();
                final long now = System.currentTimeMillis();
                // A count of 20 or more, or any change, is saved on every pass and becomes the
                // reference size; 30 steady users give one save per minute.
                if (curSize < 20 && curSize == size) {
                    // a small, unchanged cache size is saved at most every 15 minutes
                    if (now - last < 15 * 60 * 1000) {
                        continue;
                    }
                } else {
                    size = curSize;
                }

                last = now;
                UserOnline.log();

                // time starts at 0, so the first pass also refreshes the limit.
                if (now - time >= 5 * 60 * 1000) {
                    time = now;
                    UserOnline.resetOnlineLimit();
                }
            }
        } catch (InterruptedException e) {
            log.error(e);
        }
        log.info("online monitor stopped.");
    }
}
