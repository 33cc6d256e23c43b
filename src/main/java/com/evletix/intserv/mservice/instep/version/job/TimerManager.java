/*
 * Each instance starts its own daemon timer, which runs FileSizeTimerTask at once and then hourly
 * without keeping the JVM alive.
 */
package com.evletix.intserv.mservice.instep.version.job;

import java.util.Timer;

/**
 * 定时器：启动后立即执行一次FileSizeTimerTask，此后每小时一次。
 */
public class TimerManager {

	private static final long PERIOD = 60 * 60 * 1000L;

	public TimerManager() {
		new Timer("FileSizeTimer", true).schedule(new FileSizeTimerTask(), 0, PERIOD);
	}
}
