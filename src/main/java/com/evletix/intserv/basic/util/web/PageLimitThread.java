/*
 * Runs a background loop for PageLimit, chosen by the constructor's type. Type 1 evicts expired
 * duplicate-check entries every 1.7 s. Type 2 evicts the limit cache every 1.3 s and from time to
 * time refreshes the limit remotely. Any other type returns at once, and both loops run until the
 * thread is interrupted.
 */
package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

/**
 * 页面限流的后台线程<br>
 * 此线程定时清除页面超时项<br>
 * 此线程定时查询此服务器的处理限制,并重设数量<br>
 * 配合PageLimit使用<br>
 * 
 * 
 *
 */
public class PageLimitThread extends Thread{
	private static Log log = LogFactory.getLog(PageLimitThread.class);
	private int cacheType=0;
	private long last=0;
	private long time=0;
	
	public PageLimitThread(int type)
	{
		this.cacheType = type;
	}
	
	public void run(){
		if(cacheType==1){
			//CACHE重复控制
			log.info("page pass started.");
			try {
				while(true){
					sleep(1700);//不要整数，不同节奏
					PageLimit.clearPassCache();	

					
				}
				
			} catch (InterruptedException e) {
				log.error(e);
				log.info("page pass stopped.");
				
			}
		}else if(cacheType==2){
			//控制请求数
			if(PageLimit.getCacheSize()<0){
				log.info("page limit monitor skipped.");
				return;
			}
			
			log.info("page limit started.");
			try {
				while(true){
					sleep(1300);//不要整数，不同节奏
					
					int dealsize = PageLimit.getCacheSize();
					long now = System.currentTimeMillis();
					// last and time start at 0, so the first tick queries at once. After that,
					// busy periods with two or more live entries query every 3 minutes, and quiet
					// ones every 15 minutes.
					if(dealsize>=2||now-last>=15*60*1000){//请求较少时，最多每15分钟检查一次
						last=now;
						if(now-time >= 3*60*1000){//超过3分钟才向计划支持查询处理限制
							time=now;
							PageLimit.resetPageLimit();
						}
					}
				}
			} catch (InterruptedException e) {
				log.error(e);
				log.info("page limit stopped.");
				
			}
		}
		
	}
}
