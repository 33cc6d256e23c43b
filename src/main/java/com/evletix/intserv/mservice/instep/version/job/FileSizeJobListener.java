/*
 * Servlet context listener that creates a TimerManager instance at web application startup and
 * keeps no reference to it; the shutdown callback does nothing.
 */
package com.evletix.intserv.mservice.instep.version.job;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

/**
 * ServletContextListener 用于在 web应用启动的时候，运行一个TimerTask的实体类
 *
 */
public class FileSizeJobListener implements ServletContextListener {
	public void contextDestroyed(ServletContextEvent servletContextEvent) {

	}

	/**
	 * web启动时实例化定时器类
	 */
	public void contextInitialized(ServletContextEvent servletContextEvent) {
		

		//get timing job
		
		new TimerManager();	
	
		
		
	}
}
