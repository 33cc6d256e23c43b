/*
 * Maps a request path to its forwarding plant id by querying the EIS_MOBI_TRANSFER table, with its
 * own connection opened and closed on each call.
 */
package com.evletix.intserv.mservice.proxy.forward;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class FrdSrcBean{
	private static Log logger = LogFactory.getLog(FrdSrcBean.class);
	
	public static String getPlantId(String url) throws Exception {
		
		StringBuffer sql = new StringBuffer();
		String plantId = "";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = DBUtil.getConnection();
			sql.append("SELECT PLANT_ID FROM EIS_MOBI_TRANSFER WHERE URL=?");

			ps = con.prepareStatement(sql.toString());
			ps.setString(1, url);
			rs = ps.executeQuery();
			// If several rows match, the last one read wins; with no match, the empty default is
			// returned.
			while (rs.next()) {
				plantId = rs.getString("PLANT_ID");
			}
		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
			throw new Exception("查询转发平台ID"+e.getMessage());
		} finally {
			// Closed here so the connection is released on both success and failure.
			DBUtil.close(rs, ps, con);
		}
		return plantId;
	}
	
}
