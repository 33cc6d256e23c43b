/*
 * Looks up a code's description in a caller-named table and column and returns it as a small XML
 * document under a TRANSLATE root, with each value wrapped in CDATA. Each method opens its own
 * connection, splices the table and column names into the SQL text, binds only the code and index
 * values as parameters, and closes everything in finally. On any exception the SQL and message are
 * logged and null is returned. A lookup with no match still returns an empty TRANSLATE element.
 */
package com.evletix.intserv.basic.runtime.translate;

import com.evletix.intserv.basic.runtime.db.DBUtil;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

@Deprecated
public class TranslateCodeBean
{
  private static Log log = LogFactory.getLog(TranslateCodeBean.class);

  /**
   * Matches on both the code column and the index column. Only the first returned row is used,
   * giving one CODE and one DESC element.
   */
  public static String getIdxTranslateXML(String sTABLE_NAME, String sCOL_CODE, String sCOL_DESC, String sCODE, String sCOL_IDX, String sIDX)
  {
    StringBuffer sb = new StringBuffer();
    Connection conn = DBUtil.getConnection();
    ResultSet rs = null;
    PreparedStatement ps = null;
    String sql = null;
    try
    {
      // The aliases code and code_desc are what the getString calls read back; JDBC label lookup
      // ignores case, so CODE matches code.
      sql = "select " + sCOL_CODE + " code," + sCOL_DESC + " code_desc\n" + "   from " + sTABLE_NAME + "\n" + "   where " + sCOL_CODE + "=?\n" + "     and " + sCOL_IDX + "=?\n";

      ps = null;
      log.info(sql);
      ps = conn.prepareStatement(sql);
      ps.setString(1, sCODE);
      ps.setString(2, sIDX);
      rs = ps.executeQuery();
      if (rs.next()) {
        // A null column value is concatenated as the text null inside the CDATA.
        sb.append("  <CODE><![CDATA[" + rs.getString("CODE") + "]]></CODE>\n" + "  <DESC><![CDATA[" + rs.getString("CODE_DESC") + "]]></DESC>\n");
      }

      // For code A1 described as Alpha, the result is the declaration line, then TRANSLATE holding
      // CODE A1 and DESC Alpha.
      return "<?xml version=\"1.0\" encoding=\"GBK\"?>\n" + "<TRANSLATE>\n" + sb.toString() + "</TRANSLATE>\n";
    }
    catch (Exception e)
    {
      log.error(sql);
      log.error(e.getMessage());
      e.printStackTrace();
    } finally {
      // Runs after the return value is built, so the connection is closed on success and on
      // failure.
      DBUtil.close(rs, ps, conn);
    }
    return null;
  }

  /**
   * Same lookup as the four-argument getTranslateXML, but selects and emits only the DESC element.
   */
  public static String getTranslateMoreXML(String sTABLE_NAME, String sCOL_CODE, String sCOL_DESC, String sCODE) {
    StringBuffer sb = new StringBuffer();
    Connection conn = DBUtil.getConnection();
    ResultSet rs = null;
    PreparedStatement ps = null;
    String sql = null;
    try
    {
      sql = "select " + sCOL_DESC + " code_desc\n" + "   from " + sTABLE_NAME + "\n" + "   where " + sCOL_CODE + "=?\n";

      ps = null;
      log.info(sql);
      ps = conn.prepareStatement(sql);
      ps.setString(1, sCODE);
      rs = ps.executeQuery();
      if (rs.next()) {
        sb.append("  <DESC><![CDATA[" + rs.getString("CODE_DESC") + "]]></DESC>\n");
      }
      return "<?xml version=\"1.0\" encoding=\"GBK\"?>\n" + "<TRANSLATE>\n" + sb.toString() + "</TRANSLATE>\n";
    }
    catch (Exception e)
    {
      log.error(sql);
      log.error(e.getMessage());
      e.printStackTrace();
    } finally {
      DBUtil.close(rs, ps, conn);
    }
    return null;
  }

  public static String getTranslateXML(String sTABLE_NAME, String sCOL_CODE, String sCOL_DESC, String sCODE) {
    StringBuffer sb = new StringBuffer();
    Connection conn = DBUtil.getConnection();
    ResultSet rs = null;
    PreparedStatement ps = null;
    String sql = null;
    try
    {
      sql = "select " + sCOL_CODE + " code," + sCOL_DESC + " code_desc\n" + "   from " + sTABLE_NAME + "\n" + "   where " + sCOL_CODE + "=?\n";

      ps = null;
      log.info(sql);
      ps = conn.prepareStatement(sql);
      ps.setString(1, sCODE);
      rs = ps.executeQuery();
      if (rs.next()) {
        sb.append("  <CODE><![CDATA[" + rs.getString("CODE") + "]]></CODE>\n" + "  <DESC><![CDATA[" + rs.getString("CODE_DESC") + "]]></DESC>\n");
      }

      return "<?xml version=\"1.0\" encoding=\"GBK\"?>\n" + "<TRANSLATE>\n" + sb.toString() + "</TRANSLATE>\n";
    }
    catch (Exception e)
    {
      log.error(sql);
      log.error(e.getMessage());
      e.printStackTrace();
    } finally {
      DBUtil.close(rs, ps, conn);
    }
    return null;
  }

  /**
   * Unlike the other methods, loops over every matching row and appends one CODE, DESC and ID
   * triple per row directly under TRANSLATE, so two matches give six sibling elements.
   */
  public static String getTranslateXML(String sTABLE_NAME, String sCOL_CODE, String sCOL_DESC, String sCOL_ID, String sCODE) {
    StringBuffer sb = new StringBuffer();
    Connection conn = DBUtil.getConnection();
    ResultSet rs = null;
    String sql = null;
    PreparedStatement ps = null;
    try
    {
      sql = "select " + sCOL_CODE + " code," + sCOL_DESC + " code_desc," + sCOL_ID + " id\n" + "   from " + sTABLE_NAME + "\n" + "   where " + sCOL_CODE + "=?\n";

      ps = null;
      log.info(sql);
      ps = conn.prepareStatement(sql);
      ps.setString(1, sCODE);
      rs = ps.executeQuery();
      while (rs.next()) {
        sb.append("  <CODE><![CDATA[" + rs.getString("CODE") + "]]></CODE>\n" + "  <DESC><![CDATA[" + rs.getString("CODE_DESC") + "]]></DESC>\n" + "  <ID><![CDATA[" + rs.getString("ID") + "]]></ID>\n");
      }

      return "<?xml version=\"1.0\" encoding=\"GBK\"?>\n" + "<TRANSLATE>\n" + sb.toString() + "</TRANSLATE>\n";
    }
    catch (Exception e)
    {
      log.error(sql);
      log.error(e.getMessage());
      e.printStackTrace();
    } finally {
      DBUtil.close(rs, ps, conn);
    }
    return null;
  }
}
