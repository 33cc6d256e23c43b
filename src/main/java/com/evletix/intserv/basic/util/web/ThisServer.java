/*
 * Reads this server's plant id from the INTSERV_PLANT_ID property, and its listen address and port
 * from the application server's runtime MBean, once when the class loads. Each getter repeats the
 * lookup while its field is unset. On failure, the address and port become "0", which ends their
 * retries. A plant id that never parsed stays -1 and is retried on every getPlantId call.
 */
package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.runtime.Property;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.naming.InitialContext;

/**
 * 显示本服务器信息<br>
 * 服务器IP,端口,计划<br>
 * 
 * 
 *
 */
public class ThisServer {
	private static int plantId=-1;
	private static String serverAddr;
	private static String serverPort;	
	
	static{
		getServerAddrPort();
	}

	public static int getPlantId(){
		if(plantId<=0) getServerAddrPort();
		return plantId;
	}
	
	
	public static String getServerAddr(){
		if(serverAddr==null) getServerAddrPort();
		return serverAddr;
	}
	
	public static String getServerPort(){
		if(serverPort==null) getServerAddrPort();
		return serverPort;
	}
	
	private static void getServerAddrPort(){ 
		try{
			plantId = Integer.parseInt(Property.getProperty(0,"INTSERV_PLANT_ID"));
			
			InitialContext ctx = new InitialContext(); 
			MBeanServer mbs = (MBeanServer) ctx.lookup("java:comp/env/jmx/runtime"); 
			ObjectName serverRT = (ObjectName)mbs.getAttribute( new ObjectName("com.bea:Name=RuntimeService,Type=weblogic.management.mbeanservers.runtime.RuntimeServiceMBean"),"ServerRuntime"); 
			
			String portStr  = String.valueOf(mbs.getAttribute(serverRT,"ListenPort")); 
            String hostStr  = (String)mbs.getAttribute(serverRT,"ListenAddress");
            
			String[] ip=hostStr.split("/"); 
			if(ip.length == 1){
				hostStr = ip[0];
			}else if(ip[ip.length - 1].trim().length() != 0){ 
				hostStr = ip[ip.length - 1]; 	
			}else{
				if(ip.length > 2) hostStr = ip[ip.length-2]; 
			}
			
			serverAddr=hostStr;
			serverPort=portStr;
			
		}catch(Exception ex){
			ex.printStackTrace();
			serverAddr = "0";
			serverPort = "0";
		}
	}
	
	public static String info(){
		return plantId+","+serverAddr+","+serverPort;
	}
}
