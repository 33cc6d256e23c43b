/*
 * Decides whether a request may proceed and returns the answer as a string map. getSrcValidateMap
 * takes one of two paths. With a cross-site domain it asks ISLogin for a cross-site login and
 * needs a token back. Otherwise it looks the user token up in CacheManager and runs checkURI on
 * the cached user. A failure fills flag, errorcode and errormsg, while a passing request gets an
 * empty map.
 */
package com.evletix.intserv.mservice.auth.user;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.mservice.auth.login.ISLogin;
import com.evletix.intserv.mservice.auth.session.CacheManager;

import java.util.HashMap;
import java.util.Set;

/**
 * 权限验证与判断
 */
public class AuthorityService {
	private static Log log = LogFactory.getLog(AuthorityService.class);
	
	/**
	 * 根据uri验证用户权限
	 * @param currentPerm 当前登录用户
	 * @param uri 请求uri
	 * @param uri_clean 去除参数后的请求uri
	 * @return 是否有权限访问
	 */
	public static boolean checkURI(ISUser currentPerm,String uri,String uri_clean) {
         // A missing user is denied; getSrcValidateMap passes one when the cached value is not a
         // user object.
         if (currentPerm == null) {
			return false;
		}
         // Passes only on an exact listed match of the full or parameter-free URI (none without a URL set); there is no
         // prefix matching.
         Set<String> moduleUrlSet = currentPerm.getModuleUrlSet();
         return moduleUrlSet != null && (moduleUrlSet.contains(uri) 
        		 ||moduleUrlSet.contains(uri_clean))
        		 ; 
         
	}	
	
	
public HashMap<String, String> getSrcValidateMap(String xdomain,String usertoken,String uri,String uri_clean,String channel ){
	
	HashMap<String, String> retMap = new HashMap<String, String>();

	Object obj = null;
	
	ISUser contentBean = null;
	
	try{
		
		// On the cross-site path only the presence of a token in the lookup result is checked, and
		// no URI check runs.
		if(xdomain!=null && !"".equals(xdomain)){//xdomain不为空，走跨站验证流程
			HashMap<String, String> xdomainMap = ISLogin.getCrossLogin(usertoken,xdomain, channel);
			String verify = xdomainMap.get("token");
			if(verify ==null){
				retMap.put("flag", "false");
				retMap.put("errorcode", "30002");
				retMap.put("errormsg", "对不起，您没有跨站访问权限！");
				return retMap;
			}
		}else{
			if(usertoken==null){//usertoken为空，跳出
				retMap.put("flag", "false");
				retMap.put("errorcode", "30010");
				retMap.put("errormsg", "对不起，您没有登录或登录信息丢失。请重新登录！");
				return retMap;
			}
			// A token with no cache entry is reported as a missing login (30010), the same code as
			// a null token.
			if(CacheManager.getContent(usertoken)!=null){
			obj = CacheManager.getContent(usertoken).getValue();//获得存储在cache的对象
			if (obj instanceof ISUser){
				contentBean = (ISUser) obj;
			}else if(obj instanceof ISUserExt){
				contentBean = (ISUserExt) obj;
			}
			if(!AuthorityService.checkURI(contentBean,uri,uri_clean)){//第二层权限控制
				retMap.put("flag", "false");
				retMap.put("errorcode", "30011");
				retMap.put("errormsg", "对不起，您没有访问权限！");
			}
		}else{//cache中无此usertoken，跳出
			retMap.put("flag", "false");
			retMap.put("errorcode", "30010");
			retMap.put("errormsg", "对不起，您没有登录或登录信息丢失。请重新登录！");
		}
		}
	}catch(Exception ex){
		// Any exception in either path becomes error 30012; only its message is logged, at info
		// level, without the stack trace.
		log.info("mobile getSrcValidateMap Exception:"+ex.getMessage());
		retMap.put("flag", "false");
		retMap.put("errorcode", "30012");
		retMap.put("errormsg", "对不起，权限验证异常！");
	}
 return retMap;
	
}
	
}
