/*
 * Turns a request path into a forward URL by prefixing the base URL of the plant that FrdSrcBean
 * maps the path to.
 */
package com.evletix.intserv.mservice.proxy.forward;

import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

public class ForwardService {
	private static Log logger = LogFactory.getLog(ForwardService.class);
	
	public String getForwardUrl(String path) throws Exception{
		StringBuffer impsUrl = new StringBuffer();
		// An unmapped path gives an empty plant id, which parseInt rejects.
		impsUrl.append(PlantAccessClient.getPlantUrlBase(Integer.parseInt(FrdSrcBean.getPlantId(path)))).append(path);
		logger.info("TransferUrl: "+impsUrl.toString());
		return impsUrl.toString();
	}
}
