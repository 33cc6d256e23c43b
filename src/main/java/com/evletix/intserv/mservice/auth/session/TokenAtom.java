/*
 * Stores mobile login sessions in the eis_mobi_session table. Each row is keyed by user id plus a
 * random MD5 token and holds device, app, release, a numeric seed, and the latest access and
 * heartbeat times. createToken prunes the user's old rows and inserts a new one. rejoinToken
 * restores a session only when the caller's device and app match the row and the supplied seed
 * hash fits the stored seed or its successor. beatToken refreshes the heartbeat that isAlive tests
 * against a one-day window, while reloadToken and reloadLatest read a row back without checks.
 */
package com.evletix.intserv.mservice.auth.session;

import com.evletix.intserv.basic.auth.secure.Operator;
import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.runtime.db.DBUtilExt;
import com.evletix.intserv.basic.runtime.db.Sysdate;
import com.evletix.intserv.basic.util.DateTools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.intserv.basic.util.security.MsgDigest;

import lombok.SneakyThrows;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;
import java.util.Random;

public class TokenAtom {
	/**
	 * Shared logger; each method logs its arguments (and, in most, the SQL) before rethrowing the
	 * original exception.
	 */
	private static Log log = LogFactory.getLog(TokenAtom.class);
	
	//产生token
	protected static MobileSession createToken(String userId,String userName,String authToken,String latestSid,int appType,String releaseCode,Operator opr) {
		String SQL=null;
		MobileSession s=new MobileSession();
		try {
			// The hash mixes the identity fields, the current time and two SecureRandom longs, so
			// two logins from the same device still get different tokens.
			String token=newToken(userName,opr.getDeviceType(),opr.getDeviceId(),appType,releaseCode);
			s.setToken(token);
			s.setUserId(userId);
			s.setUserName(userName);
			s.setDeviceType(opr.getDeviceType());
			s.setDeviceId(opr.getDeviceId());
			s.setAppType(appType);
			s.setReleaseCode(releaseCode);
			s.setAuthToken(authToken);
			s.setLatestSid(latestSid);
			s.setLatestIp(opr.getIpAddr());
			// Java-side clock for the returned object; the inserted row uses database sysdate
			// instead, so stored and returned times may differ slightly.
			Date n=new Date();
			s.setLatestTime(n);
			s.setAccessTime(n);
			s.setBeatTime(n);
			
			// Removes this user's rows created more than 30 days before midnight of today's date,
			// so old sessions do not pile up per user.
			SQL="delete from eis_mobi_session where user_id=? and create_time<to_date(?,'yyyy-mm-dd')-30";
			DBUtilExt.update(SQL,new Object[]{userId,DateTools.toString(n)});
			
			// Clears any row already holding this token for the user, so the insert below leaves
			// exactly one row per user and token.
			destroyToken(userId,token);//删除此token
			
			SQL="insert into eis_mobi_session(session_id,user_id,user_name,device_type,device_id,app_type,release_code,\n" +
                                "                             create_time,mobile_token,auth_token,rand_seed,\n" +
                                "                             latest_sid,latest_ip,latest_time,access_time,beat_time)\n" +
                 "  values(seis_mobi_session__id.nextval,?,?,?,?,?,?, sysdate,?,?,?, " +
                         "?,?,sysdate,sysdate,sysdate)";
			
			// Values fill the eleven placeholders in column order; the seed is generated here but
			// is never set on the returned session object.
			DBUtilExt.update(SQL,new Object[]{
					userId, userName, opr.getDeviceType(), opr.getDeviceId(), appType, releaseCode,
					token, authToken, newRandSeed(),
					latestSid, opr.getIpAddr()
			});
			
			return s;
		}catch (Exception e) {
			log.error(userId+","+userName+","+authToken+","+latestSid+","+appType+","+releaseCode);
			throw e;
		}
	}

	//删除token
	protected static void destroyToken(String userId,String mobileToken) {
		String SQL=null;
		try {
			// Deleting zero rows is not an error here, unlike beatToken.
			SQL="delete from eis_mobi_session where user_id=? and mobile_token=?";
			DBUtilExt.update(SQL,new Object[]{userId,mobileToken});
		}catch(Exception e) {
			log.error(SQL+";"+userId+","+mobileToken);
			throw e;
		}
	}

	//更新心跳时间
	@SneakyThrows
	protected static void beatToken(String userId,String mobileToken) {
		String SQL=null;
		try {
			SQL="update eis_mobi_session set beat_time=sysdate where user_id=? and mobile_token=?";
			// r is the affected row count; zero means no matching session and becomes an
			// exception, which @SneakyThrows lets escape without a throws clause.
			int r=DBUtilExt.update(SQL,new Object[]{userId,mobileToken});
			if (r<=0)
				throw new Exception("cannot find token.");
		}catch(Exception e) {
			log.error(SQL+";"+userId+","+mobileToken);
			throw e;
		}
	}

	//重新加入token
	/** @return null-令牌不存在； throws Exception-设备信息不符或种子校验失败 */
	protected static MobileSession rejoinToken(String userId,String mobileToken,String seed,String latestSid,int appType,String releaseCode,Operator opr) throws Exception {
		String SQL=null;
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			conn=DBUtil.getConnection();
			
			//读取会话
			SQL="select * from eis_mobi_session where user_id=? and mobile_token=?";
			ps=conn.prepareStatement(SQL);
			ps.setString(1,userId);
			ps.setString(2,mobileToken);
			rs=ps.executeQuery();
			MobileSession s=null;
			boolean found=false;
			if (rs.next()) {
				found=true;
				s=new MobileSession();
				s.setToken(mobileToken);
				s.setUserId(userId);
				s.setUserName(rs.getString("user_name"));
				s.setDeviceType(rs.getInt("device_type"));
				s.setDeviceId(rs.getString("device_id"));
				s.setAppType(rs.getInt("app_type"));
				s.setReleaseCode(rs.getString("release_code"));
				s.setAuthToken(rs.getString("auth_token"));
			}
			
			//验证会话和APP-设备
			if (found) {
				// A device or app mismatch throws instead of returning null, so callers can tell a
				// moved token from a missing one.
				if (checkAppDevice(s,opr.getDeviceType(),opr.getDeviceId(),appType,releaseCode)) {//APP&设备是否发生错位
					// The result set is still positioned on the same row, so the seed comes from
					// the session just read.
					long randSeed=rs.getLong("rand_seed");
					if (randSeed==0l)
						throw new Exception("seed empty.");
					// If the stored seed is 41 and the caller sends the hash of 42, the row's seed
					// advances to 42. If the caller sends the hash of 41, it is accepted as a
					// repeat and the seed stays at 41. Any other value throws.
					String nextSeedHash=encryptSeed(s,randSeed+1);
					if (!nextSeedHash.equals(seed)) {
						String seedHash=encryptSeed(s,randSeed);
						if (!seedHash.equals(seed))
							throw new Exception("seed lost.");
						// This branch leaves rand_seed untouched and only refreshes the latest and
						// access columns.
						SQL="update eis_mobi_session set latest_sid=?,latest_ip=?,latest_time=sysdate,\n" +
		                 "                            access_time=sysdate\n" +
		                 "  where user_id=? and mobile_token=?";
					}else
						SQL="update eis_mobi_session set latest_sid=?,latest_ip=?,latest_time=sysdate,\n" +
		                 "                            access_time=sysdate,rand_seed=rand_seed+1\n" +
		                 "  where user_id=? and mobile_token=?";
					
					// Both statement variants take the same four parameters in the same order.
					DBUtilExt.update(SQL,new Object[]{latestSid,opr.getIpAddr(),userId,mobileToken});
					
					s.setLatestSid(latestSid);
					s.setLatestIp(opr.getIpAddr());
					Date n=new Date();
					s.setLatestTime(n);
					s.setBeatTime(n);
				}else
					throw new Exception("app device difference.");
			}else
				s=null;
			
			// Null only when no row matched; every rejection path throws instead.
			return s;
		}catch (Exception e) {
			log.error(SQL+";"+userId+","+mobileToken+","+seed+","+latestSid+","+appType+","+releaseCode);
			throw e;
		}finally {
			// Runs on both success and failure, so the connection is never held past the call.
			DBUtil.close(rs, ps, conn);
		}
	}

	//重新装载token
	protected static MobileSession reloadToken(String userId,String mobileToken) throws Exception {
		String SQL=null;
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			conn=DBUtil.getConnection();
			
			//读取会话
			SQL="select * from eis_mobi_session where user_id=? and mobile_token=?";
			ps=conn.prepareStatement(SQL);
			ps.setString(1,userId);
			ps.setString(2,mobileToken);
			rs=ps.executeQuery();
			// A missing row throws here, whereas rejoinToken returns null.
			if (rs.next()) {
				MobileSession s=new MobileSession();
				s.setToken(mobileToken);
				s.setUserId(userId);
				s.setUserName(rs.getString("user_name"));
				s.setDeviceType(rs.getInt("device_type"));
				s.setDeviceId(rs.getString("device_id"));
				s.setAppType(rs.getInt("app_type"));
				s.setReleaseCode(rs.getString("release_code"));
				s.setAuthToken(rs.getString("auth_token"));
				s.setLatestSid(rs.getString("latest_sid"));
				s.setLatestIp(rs.getString("latest_ip"));
				// Converts the JDBC Timestamp into a plain java.util.Date for the session fields.
				s.setLatestTime(new Date(rs.getTimestamp("latest_time").getTime()));
				s.setBeatTime(new Date(rs.getTimestamp("beat_time").getTime()));
				
				return s;
			}else
				throw new Exception("cannot find token.");
		}catch (Exception e) {
			log.error(SQL+";"+userId+","+mobileToken);
			throw e;
		}finally {
			DBUtil.close(rs, ps, conn);
		}
	}

	/** 用户最新的会话，无会话时为null */
	protected static MobileSession reloadLatest(String userName) throws Exception {
		// Descending session_id puts the most recently inserted session for this user name first.
		Map row = DBUtilExt.querySingle("select user_id, mobile_token from eis_mobi_session where user_name=? order by session_id desc", userName);
		// Null when the user has no session; otherwise the full row is loaded through reloadToken.
		return row == null ? null : reloadToken(String.valueOf(row.get("userId")), (String) row.get("mobileToken"));
	}

	//产生token
	private static String newToken(String userName,int deviceType,String deviceId,int appType,String releaseCode) {
		Random random = new SecureRandom();
		// Two random longs in hex give a nonce of up to 32 characters.
		String nonce = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		return MsgDigest.MD5encrypt(userName+","+deviceType+","+deviceId+","+appType+","+releaseCode+","+Sysdate.now()+","+nonce);
	}

	//产生随机种子
	private static long newRandSeed() {
		Random random = new SecureRandom();
		// nextDouble is in [0,1), so the result ranges from 0 to 999999.
		return (long)(random.nextDouble() * 1000000);//生成六位以内的非负整数
	}
	
	private static String encryptSeed(MobileSession s,long randSeed) {
		// Fields are comma-joined in a fixed order; changing the order or a field changes every
		// seed hash.
		return MsgDigest.MD5encrypt(s.getUserName()+","+s.getDeviceType()+","+s.getDeviceId()+","+s.getAppType()+","+s.getReleaseCode()+","+randSeed);
	}
	
	//判断app包和设备是否存在错位
	protected static boolean checkAppDevice(MobileSession s,int deviceType,String deviceId,int appType,String releaseCode) {
		if (s==null)
			return false;
		
		// A device type of 0 counts as missing and never matches.
		if (deviceType==0 || deviceType!=s.getDeviceType())
			return false;
		
		if (deviceId==null || !deviceId.equals(s.getDeviceId()))
			return false;
		
		if (appType==0 || appType!=s.getAppType())
			return false;
		
		if (releaseCode==null || !releaseCode.equals(s.getReleaseCode()))
			return false;
		
		return true;
	}
	
	//token是否存活
	public static boolean isAlive(String userId,String mobileToken) throws SQLException {
		String SQL=null;
		Connection conn=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			conn=DBUtil.getConnection();
			
			//查询会话是否存活
			SQL="select count(session_id) cnt\n" +
             "  from eis_mobi_session\n" +
             "  where beat_time>=sysdate-1\n" +
             "    and user_id=?\n" +
             "    and mobile_token=?";
			ps=conn.prepareStatement(SQL);
			ps.setString(1,userId);
			ps.setString(2,mobileToken);
			rs=ps.executeQuery();
			if (rs.next()) {
				// count() returns exactly one row, so the answer rests on cnt being above zero.
				int cnt=rs.getInt("cnt");
				if (cnt>0)
					return true;
				else
					return false;
			}else
				return false;
		}catch (Exception e) {
			log.error(SQL+";"+userId+","+mobileToken,e);
			throw e;
		}finally {
			DBUtil.close(rs, ps, conn);
		}
	}
}
