/*
 * Reads a database upgrade description from an XML stream with an Android pull parser. One method
 * collects each versioned SQL entry into a map keyed by version number; the other returns the
 * number carried on the outer databaseversions element. The two methods parse independently, and
 * each consumes the stream it is given, so calling both needs two streams. Parse errors are
 * printed and never propagate, so the caller gets whatever was collected so far, or the default.
 */
package com.evletix.intserv.PrisonService.shared.sqlite;

import android.annotation.SuppressLint;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * The lint suppression covers the Integer-keyed HashMap, which lint would otherwise suggest
 * replacing with a SparseArray.
 */
@SuppressLint("UseSparseArrays")
public final class PullParseService {
    public static final String DATABASE_VERSION_CFG_FILE_NAME = "database_updates.xml";

    private static final String DATABASE_VERSION_CFG_FILE_ENCODE = "UTF-8";
    private static final String ELEMENT_DATABASE_VERSIONS = "databaseversions";
    private static final String ELEMENT_DATABASE_VERSION = "databaseversion";

    /**
     * 解析数据库版本修改记录
     *
     * @param is
     */
    public static HashMap<Integer, DatabaseVersionBean> getDatabaseVersions(InputStream is) {
        // An entry whose version number repeats an earlier one replaces it, since both share the
        // map key.
        HashMap<Integer, DatabaseVersionBean> versions = new HashMap<Integer, DatabaseVersionBean>();
        DatabaseVersionBean bean = null;
        // 获取XmlPullParser解析器
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(is, DATABASE_VERSION_CFG_FILE_ENCODE); // 为Pull解析器设置要解析的XML数据
            int event = parser.getEventType();// 最初为开始文档事件
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:// 开始文档
                        break;
                    case XmlPullParser.START_TAG:// 开始元素事件
                        // The version number comes from the element's first attribute by position,
                        // not by name; a non-numeric value throws, and the catch below then
                        // returns the entries stored so far.
                        if (ELEMENT_DATABASE_VERSION.equals(parser.getName())) {
                            bean = new DatabaseVersionBean();
                            String number = parser.getAttributeValue(0);// 获取属性属性值
                            bean.setVersionNum(Integer.parseInt(number));
                        }
                        // Requiring a current bean means sql text is captured only inside a
                        // databaseversion element; nextText leaves the parser on the sql end tag,
                        // so the END_TAG case below never sees it.
                        if (null != bean && "sql".equals(parser.getName())) {
                            String text = parser.nextText(); // 跳到元素结束标记
                            bean.setSql(text);
                        }
                        break;
                    case XmlPullParser.END_TAG:// 结束元素事件
                        // Closing the element stores the finished bean and clears it, so an sql
                        // element between two databaseversion elements is ignored.
                        if (ELEMENT_DATABASE_VERSION.equals(parser.getName())) {
                            versions.put(bean.getVersionNum(), bean);
                            bean = null;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();// 继续解析
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versions;
    }

    public static int getMaxVersion(InputStream is) {
        XmlPullParser parser = Xml.newPullParser(); // 获取XmlPullParser解析器
        try {
            parser.setInput(is, DATABASE_VERSION_CFG_FILE_ENCODE); // 为Pull解析器设置要解析的XML数据
            int event = parser.getEventType();// 最初为开始文档事件
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:// 开始文档
                        break;
                    case XmlPullParser.START_TAG:// 开始元素事件
                        // Example: if the root element's first attribute is 5, this returns 5 at
                        // the first start tag without reading further.
                        if (ELEMENT_DATABASE_VERSIONS.equals(parser.getName())) {
                            // 获取属性属性值
                            return Integer.parseInt(parser.getAttributeValue(0));
                        }

                        break;
                }
                event = parser.next();// 继续解析
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no databaseversions element is found or parsing failed.
        return 1;
    }
}
