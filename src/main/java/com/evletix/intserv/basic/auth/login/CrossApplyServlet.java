/*
 * Answers a request for a cross-plant token. It looks up the URL base of the plant named by
 * DST_PLANT_ID. Unless SKIP_AUTH is "Y", it asks UserAccessClient.crossApply for a token built
 * from the session's INTSERV_TOKEN and this plant's id. The result is written as JSON when
 * DATA_TYPE is "JSON" and as GBK-encoded XML otherwise. Failures in the inner block are logged and
 * leave the body unwritten, but the stream is still flushed.
 */
package com.evletix.intserv.basic.auth.login;

import com.evletix.intserv.basic.auth.user.ISUser;
import com.evletix.intserv.basic.auth.user.UserAccessClient;
import com.evletix.intserv.basic.runtime.plant.Plant;
import com.evletix.intserv.basic.runtime.plant.PlantAccessClient;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class CrossApplyServlet extends HttpServlet {
    private static final long serialVersionUID = 5930765220897437587L;
    private static Log log = LogFactory.getLog(CrossApplyServlet.class);

    public void service(HttpServletRequest request, HttpServletResponse response) {
        try {
        	OutputStream out = response.getOutputStream();
        	String dataType = request.getParameter("DATA_TYPE");
        	String SKIP_AUTHNs = request.getParameter("SKIP_AUTH");
        	ISUser user = ISLogin.getISUser(request);
            try {
            	// A missing or non-numeric DST_PLANT_ID throws here and lands in the catch below,
            	// so nothing is written.
            	int dstPlantId = Integer.parseInt(request.getParameter("DST_PLANT_ID"));
                String urlBase = PlantAccessClient.getPlantUrlBaseCross(dstPlantId);
                String crossToken = "";
                // Without auth skipping, a request with no logged-in user or no existing session
                // returns at once with an empty body and no flush. getSession(false) avoids
                // creating a session.
                if (!"Y".equals(SKIP_AUTHNs)) {
                    if (user == null)
                    	return;
                    HttpSession session = request.getSession(false);
                    if (session == null)
                    	return;
                    String userToken = (String)session.getAttribute("INTSERV_TOKEN");
                    int localId = Plant.getLocalId();
                    crossToken = UserAccessClient.crossApply(localId, userToken, dstPlantId);
                }
                byte rstByte[];
                if ("JSON".equals(dataType))
                {
                    // crossToken stays the empty string when SKIP_AUTH is "Y", so both response
                    // forms then carry an empty token.
                    String crossRst = "{\"urlBase\":\"" + urlBase + "\",\"winkToken\":\"" + crossToken + "\"}";
                    rstByte = crossRst.getBytes("UTF-8");
                } else
                {
                    response.setContentType("text/xml; charset=GBK");
                    String crossRst = "<?xml version=\"1.0\" encoding=\"GBK\"?>\n<CROSS>\n  <AUTH_TOKEN>" + crossToken + "</AUTH_TOKEN>\n  <URL_BASE>" + urlBase + "</URL_BASE>\n</CROSS>\n";
                    rstByte = crossRst.getBytes("GBK");
                }
                out.write(rstByte);
            }
            catch(Exception ex) {
                log.error((new StringBuilder(String.valueOf(dataType))).append(",").append(SKIP_AUTHNs).append(",").append(user != null ? user.getUserName() : "no user").toString(), ex);
            }
            out.flush();
        } catch (Throwable throwable) {
        	throw rethrow(throwable);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
