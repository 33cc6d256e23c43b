/*
 * Turns two compiled XML resources into in-memory configuration maps. initConstantSetting walks
 * constant_setting into a nested map tree, tracking the current level with two parallel stacks.
 * initRemoteRequestSetting turns each item element of remote_request_setting into a small map
 * keyed by the item's key attribute. Both close the parser afterwards and return the partly built
 * map when an error stops them.
 */
package com.evletix.intserv.PrisonService.shared.xml;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.XmlResourceParser;

import com.evletix.intserv.PrisonService.R;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class XMLHelper {

    @SuppressLint("UseValueOf")
    public static HashMap<String, Object> initConstantSetting(Context context) {
        // 解析配置文件
        XmlResourceParser xml = context.getResources().getXml(R.xml.constant_setting);
        HashMap<String, Object> constantSettingMap = new HashMap<String, Object>();
        try {
            // arrayList holds the open maps and strList the tag names that opened them, kept at
            // equal length; the top of each is where values go and which end tag closes it.
            ArrayList<Map<String, Object>> arrayList = new ArrayList<Map<String, Object>>();
            ArrayList<String> strList = new ArrayList<String>();
            arrayList.add(constantSettingMap);
            strList.add("root");

            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    // 保存标签元素名称
                    String tagName = xml.getName();
                    String type = xml.getAttributeValue(null, "type");
                    // The root element adds nothing, because its map is already seeded on both
                    // stacks.
                    if (tagName.equalsIgnoreCase("root")) {
                        // 根节点不作处理
                    } else if (type != null && type.equalsIgnoreCase("Map")) {
                        Map<String, Object> childMap = new HashMap<String, Object>();
                        Map<String, Object> parentMap = arrayList.get(arrayList.size() - 1);
                        parentMap.put(tagName, childMap);
                        arrayList.add(childMap);
                        strList.add(tagName);
                    } else {
                        Object obj;
                        // No type or an unknown type keeps the raw value string, null if absent;
                        // bool falls back to false, int, short and long are all read as Integer
                        // with fallback 0, and float falls back to 360.
                        if (type == null) {
                            obj = xml.getAttributeValue(null, "value");
                        } else if (type.equalsIgnoreCase("bool") || type.equalsIgnoreCase("boolean")) {
                            obj = Boolean.valueOf(xml.getAttributeBooleanValue(null, "value", false));
                        } else if (type.equalsIgnoreCase("int") || type.equalsIgnoreCase("short") || type.equalsIgnoreCase("long")) {
                            obj = Integer.valueOf(xml.getAttributeIntValue(null, "value", 0));
                        } else if (type.equalsIgnoreCase("float")) {
                            obj = Float.valueOf(xml.getAttributeFloatValue(null, "value", 360f));
                        } else {
                            obj = xml.getAttributeValue(null, "value");
                        }
                        Map<String, Object> parentMap = arrayList.get(arrayList.size() - 1);
                        // A repeated tag name in the same map overwrites the earlier value.
                        parentMap.put(tagName, obj);
                    }
                } else if (xml.getEventType() == XmlResourceParser.END_TAG) {
                    // Only an end tag matching the top name, ignoring case, pops a level, so leaf
                    // end tags pass through; a leaf sharing its enclosing Map element's name would
                    // close that map at its own end tag.
                    if (strList.get(strList.size() - 1).equalsIgnoreCase(xml.getName())) {
                        arrayList.remove(arrayList.size() - 1);
                        strList.remove(strList.size() - 1);
                    }
                }
                xml.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        xml.close();
        return constantSettingMap;
    }

    @SuppressLint({"UseValueOf", "UseValueOf"})
    public static HashMap<String, Map<String, Object>> initRemoteRequestSetting(Context context) {
        // 解析配置文件
        XmlResourceParser xml = context.getResources().getXml(R.xml.remote_request_setting);
        HashMap<String, Map<String, Object>> remoteRequestSettingMap = new HashMap<String, Map<String, Object>>();
        try {
            while (xml.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (xml.getEventType() == XmlResourceParser.START_TAG) {
                    // 保存标签元素名称
                    String tagName = xml.getName();
                    // Each item keeps its method, resultBO and url, stored as null when absent,
                    // plus three boolean flags that default to false.
                    if (tagName.equals("item")) {// 保存标签的信息
                        Map<String, Object> tagMap = new HashMap<String, Object>();

                        tagMap.put("method", xml.getAttributeValue(null, "method"));
                        tagMap.put("resultBO", xml.getAttributeValue(null, "resultBO"));
                        boolean isUseCache = xml.getAttributeBooleanValue(null, "isUseCache", false);
                        tagMap.put("isUseCache", isUseCache);
                        boolean crypto = xml.getAttributeBooleanValue(null, "crypto", false);
                        tagMap.put("crypto", crypto);
                        tagMap.put("url", xml.getAttributeValue(null, "url"));
                        // The key is used only as the outer map key and is not stored in tagMap; a
                        // missing key gives a null key, and a repeated key replaces the earlier
                        // item.
                        String key = xml.getAttributeValue(null, "key");
                        boolean isNoneResponsHandler = xml.getAttributeBooleanValue(null, "isNoneResponsHandler", false);
                        tagMap.put("isNoneResponsHandler", isNoneResponsHandler);

                        remoteRequestSettingMap.put(key, tagMap);

                    }
                }
                xml.next();
            }

        } catch (XmlPullParserException e) {
            // Errors are logged by message only, and the items read so far are returned.
            LogUtils.e(e.getMessage());
        } catch (IOException e) {
            LogUtils.e(e.getMessage());
        }
        xml.close();
        return remoteRequestSettingMap;
    }

}
