/*
 * Returns every row of tbl_goods as a JSON array of objects with id, goodsName and imagesPath,
 * built by hand in a StringBuffer. POST is passed to GET. A database failure sends a 500 error
 * instead of the array.
 */
package com.evletix.intserv.mservice.instep.version;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.Tools;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SearchGoodServlet extends HttpServlet {

	public void doGet(HttpServletRequest request,HttpServletResponse response) throws IOException{		
		response.setContentType("text/html;charset=UTF-8");
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		PrintWriter out=response.getWriter();
			
		String query="select * from tbl_goods";
		StringBuffer sb=new StringBuffer();
		sb.append("[");
		Connection conn=null;
		PreparedStatement statement=null;
		ResultSet rs=null;
		try {
			
			 conn=DBUtil.getConnection();
			 statement=conn.prepareStatement(query);
			 rs=statement.executeQuery();
			// Each row is written with a trailing comma, so two rows give [{...},{...}, until the
			// trim below turns that into [{...},{...}].
			while(rs.next()) {
				sb.append("{");
				sb.append("\"id\":"+rs.getInt("ID")+",");
				sb.append("\"goodsName\":"+quote(rs.getString("GOODS_NAME"))+",");
				sb.append("\"imagesPath\":"+quote(rs.getString("IMAGES_PATH")));
				sb.append("},");
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still closes the result set, statement and connection before this
			// return takes effect.
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return;
		}finally{
			
			DBUtil.close(rs, statement, conn);
			
		}
		// 去掉最后一个对象后的逗号
		if(sb.charAt(sb.length()-1)==','){
			sb.deleteCharAt(sb.length()-1);
		}
		sb.append("]");
		out.println(sb);
		out.flush();
	
	}
	
	/** A JSON string, or null for a null column. */
	private static String quote(String value) {
		return value == null ? "null" : "\"" + Tools.jsonText(value) + "\"";
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
       doGet(request, response);
		
	}

}
