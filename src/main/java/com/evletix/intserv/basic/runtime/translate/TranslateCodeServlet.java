/*
 * Reads table, column and code names from request parameters, picks one TranslateCodeBean lookup,
 * and writes the resulting XML as the response body.
 */
package com.evletix.intserv.basic.runtime.translate;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@Deprecated
public class TranslateCodeServlet extends HttpServlet
{
  private static final long serialVersionUID = 2416353952781197259L;

  @Override
  public void service(HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    // The GBK charset matches the encoding declared in the XML the bean methods produce.
    response.setContentType("text/html; charset=GBK");
    PrintWriter out = response.getWriter();

    String sXML = null;
    String sTYPE = request.getParameter("TYPE");
    String sTABLE_NAME = request.getParameter("TABLE_NAME");
    String sCOL_CODE = request.getParameter("COL_CODE");
    String sCOL_DESC = request.getParameter("COL_DESC");
    String sCOL_ID = request.getParameter("COL_ID");
    String sCODE = request.getParameter("CODE");
    String sCOL_IDX = request.getParameter("COL_IDX");
    String sIDX = request.getParameter("IDX");
    String sMore = request.getParameter("ID");
    try {
      // ID equal to 2 is checked before TYPE, so TYPE=TRI with ID=2 still takes the
      // description-only lookup. Any TYPE other than IDX or TRI falls to the four-argument lookup.
      if ("2".equals(sMore))
        sXML = TranslateCodeBean.getTranslateMoreXML(sTABLE_NAME, sCOL_CODE, sCOL_DESC, sCODE);
      else if ("IDX".equals(sTYPE))
        sXML = TranslateCodeBean.getIdxTranslateXML(sTABLE_NAME, sCOL_CODE, sCOL_DESC, sCODE, sCOL_IDX, sIDX);
      else if ("TRI".equals(sTYPE))
        sXML = TranslateCodeBean.getTranslateXML(sTABLE_NAME, sCOL_CODE, sCOL_DESC, sCOL_ID, sCODE);
      else {
        sXML = TranslateCodeBean.getTranslateXML(sTABLE_NAME, sCOL_CODE, sCOL_DESC, sCODE);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Reached when a bean call throws past its own catch block; the client then receives an
      // empty line.
      sXML = "";
    }

    // When a bean method has returned null, println writes the text null.
    out.println(sXML);
  }
}
