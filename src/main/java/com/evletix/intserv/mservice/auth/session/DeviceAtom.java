/*
 * Reports whether a device, given by type and code, has a row in eis_mobi_device with status 1,
 * using one parameterized query on a connection from DBUtil that the finally block closes. On
 * error only the two inputs are logged, without the exception, and the exception is rethrown.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import lombok.SneakyThrows;

public class DeviceAtom {

	private static Log log = LogFactory.getLog(DeviceAtom.class);

	@SneakyThrows
	public static boolean isBlacklist(int deviceType, String deviceCode) throws SQLException {
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			conn = DBUtil.getConnection();
			// status 1 marks a blocked device, as the device admin writes it
			String SEL = "select device_id " + "from eis_mobi_device "
					+ "where device_type=? and device_code=? and status=1";
			ps = conn.prepareStatement(SEL);
			ps.setInt(1, deviceType);
			ps.setString(2, deviceCode);
			rs = ps.executeQuery();
			// Only existence counts: the selected device_id is never read, and several matching
			// rows still give true.
			if (rs.next()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			log.error(new StringBuilder(String.valueOf(deviceType)).append(",")
					.append(deviceCode)
					.toString());
			throw e;
		} finally {
			DBUtil.close(rs, ps, conn);
		}
	}

}
