/*
 * Limits submissions with two expiring in-memory caches keyed by a marker that the caller
 * supplies. noRepeat rejects a marker seen in the last ten seconds. allowRun does the same and
 * also refuses a new marker once its cache holds the current limit. The static block builds both
 * caches and starts one PageLimitThread for each, to evict expired entries and to refresh the
 * limit from the remote service. The second cache and its thread exist only when PAGE_LIMIT is
 * set. If setup fails, the affected cache stays null and its check does nothing.
 */
package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.exception.AppException;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.util.Date;

import lombok.SneakyThrows;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.config.CacheConfiguration;

/**
 * 限制程序的重复提交、并发提交<br>
 * 配合PageLimitThread,ThisServer使用
 * 
 *
 */
public class PageLimit {
	private static Log log = LogFactory.getLog(PageLimit.class);
	private static Cache passPageCache;
	private static int dealPageLimit=-1;
	private static int initPageLimit=-1;
	private static Cache dealPageCache;
	
	static{
		try{
			CacheManager cacheManager = CacheManager.getInstance();
			
			/* 重复操作检查 */
			cacheManager.removeCache("intserv.basic.util.web.PagePassCache");
			cacheManager.removeCache("intserv.basic.util.web.PageLimitCache");
			CacheConfiguration cc = new CacheConfiguration("intserv.basic.util.web.PagePassCache",2000);
			cc.setEternal(false); 
			cc.setTimeToIdleSeconds(10); 
			cc.setTimeToLiveSeconds(10); 
			cacheManager.addCache(new Cache(cc));
			passPageCache = cacheManager.getCache("intserv.basic.util.web.PagePassCache");
			passPageCache.removeAll();
			
			
			Thread thread = new PageLimitThread(1);
			thread.start();
			log.info("passPageCache start with 2000");
			
			
			/* 最大操作检查 */
			String strPageLimit = Property.getProperty(0,"PAGE_LIMIT");
			if(strPageLimit!=null&&!"".equals(strPageLimit)){
			
				dealPageLimit = Integer.parseInt(strPageLimit);
				initPageLimit = dealPageLimit;
				// The capacity is fixed at the startup PAGE_LIMIT, while later resets change only
				// dealPageLimit, which allowRun compares against.
				CacheConfiguration cc2 = new CacheConfiguration("intserv.basic.util.web.PageLimitCache",dealPageLimit);
				cc2.setEternal(false); 
				cc2.setTimeToIdleSeconds(10); 
				cc2.setTimeToLiveSeconds(10); 
				cacheManager.addCache(new Cache(cc2));
				dealPageCache = cacheManager.getCache("intserv.basic.util.web.PageLimitCache");
				dealPageCache.removeAll();
				
				resetPageLimit();
				
				Thread thread2 = new PageLimitThread(2);
				thread2.start();
				log.info("dealPageCache start with "+dealPageLimit);
			}
		}catch(Exception ex){
			log.error(ex);
		}
	}
		
	/*
	 * 重复提交检查，一定时间不允许相同的请求（如同一个URL，或用户），
	 * 防用户连续点击浏览器的提交按钮，或键盘链续回车不放等。
	 * 
	 * 标记已经在缓存中的话不让执行。
	 * 
	 */
	@SneakyThrows
	public static void noRepeat(String marker)
	{
		if(passPageCache==null)
		{
			return;
		}
		Element e = passPageCache.get(marker);
		if(e!=null)
		{
			throw new AppException(9001,"重复提交，请检查操作。");
		}
		
		// The entry expires ten seconds after it is put, and after that the same marker passes
		// again.
		e = new Element(marker,new Date());
		passPageCache.put(e);
		
		return;
		
	}
	
	/*
	 * 控制操作数量
	 * 
	 * 标记已经在缓存中，或缓存大小达到limit时，不让执行
	 * 
	 */
	@SneakyThrows
	public static void allowRun(String marker)	{
		if(dealPageCache == null){return;}//无配置时不做控制
		
		Element e = dealPageCache.get(marker);
		
		if (e != null) {//同一标记仍在缓存中，防用户连续点击浏览器的提交按钮，或键盘链续回车不放等
			throw new AppException(9001,"重复提交，请检查操作。");
		}
		
		// getSize can still count expired entries until the type 2 thread evicts them every 1.3 s.
		// For example, with a limit of 20 and 20 markers admitted in the last ten seconds, a 21st
		// distinct marker gets 9002. A limit of 0 refuses every call.
		if (dealPageCache.getSize() >= dealPageLimit) {//超过总数量
			try {
				// The pause holds the refused caller briefly before the error. An interrupt is
				// only logged, and the error is still thrown.
				Thread.sleep(350);//延缓
				
			} catch (InterruptedException e1) {
				log.error(e1);
				
			}

			throw new AppException(9002,"系统繁忙，请稍后尝试。");
		} else {
			e = new Element(marker,new Date());
			dealPageCache.put(e);
		}
		
		return;
	}	
	
    /**
     * 清除重复检查cache中的过期项
     * 
     */
    protected static void clearPassCache()	{
    	if(passPageCache==null){return;}
    	passPageCache.evictExpiredElements();
    }

    protected static int getCacheSize(){
    	if(dealPageCache==null){return -1;}
    	dealPageCache.evictExpiredElements();
    	return dealPageCache.getSize();
    }
    
    /**
     * 获取并重设页面限定
     * 
     */
    protected static void resetPageLimit(){
    	try{
    		// A failure is logged with the server identity and leaves the limit unchanged. For
    		// example, with PAGE_LIMIT 50 and a current limit of 20, a remote 50 restores 50,
    		// while 80 or -1 is ignored.
    		int actualLimit = PlantAccessClient.getPageLimit(ThisServer.getPlantId(),ThisServer.getServerAddr(),ThisServer.getServerPort());
    		
			// A remote value is adopted only when it is 0 or more and at most PAGE_LIMIT, so a
			// lowered limit comes back up. Negative or higher values are ignored.
			if(actualLimit>=0 && actualLimit<=initPageLimit && actualLimit!=dealPageLimit){
				log.info("page limit set to "+actualLimit);
				dealPageLimit=actualLimit;
			}
    	}catch(Exception e){
    		log.error(ThisServer.info(),e);
    	}
    }
}
