/*
 * XML helpers built on dom4j. They parse a string into a root element, or into a renamed, detached
 * copy of it, and build single elements. They serialize elements with asXML to a string, the log
 * or a PrintWriter. Parse and serialize failures are printed and yield null instead of being
 * thrown.
 */
package com.evletix.intserv.basic.util;

import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.io.PrintWriter;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XMLTools {
	private static Log log = LogFactory.getLog(XMLTools.class);

	// 解析时不加载外部实体及外部DTD
	private static Document parseText(String xmlString) throws Exception {
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		// Reading from a StringReader means the characters are already decoded, so any encoding
		// declaration in the text is not used to decode them.
		return reader.read(new StringReader(xmlString));
	}

	/**
	 * Returns null when parsing fails, after printing the stack trace.
	 */
	public static Element ElementRoot(String xmlString) {
		try {
			Document doc = parseText(xmlString);
			Element root = doc.getRootElement();
			return root;
		}
		catch(Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The root is cloned and renamed to tag. On failure the input XML and the message are logged,
	 * and null is returned.
	 */
	public static Element Elementize(String xmlString, String tag) {
		try {
			Document doc = parseText(xmlString);
			Element root1 = doc.getRootElement();
			Element root = getCopy(root1,tag);
			return root;
		}
		catch(Exception e) {
			e.printStackTrace();
			log.error(xmlString);
			log.error(e.getMessage());
			return null;
		}
	}

	public static String Stringize(Element rootNode) {
		return Stringize(rootNode,"",false);
	}

	public static String Stringize(Element rootNode, String tabSpace, boolean doFormat) {
		String xmlString = null;
		try{
			// A null rootNode throws inside the try, so the method returns null instead of
			// propagating.
			xmlString = rootNode.asXML();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return xmlString;
	}

	public static Element create(String tag, String content) {
		Element node = DocumentHelper.createElement(tag);
		// Null or empty content gives an element with no text node.
		if (content!=null&&!"".equals(content))
			node.addText(content);
		return node;
	}
	
	public static void errPrint(Element rootNode) {
		log.error(Stringize(rootNode,"  ",true));
	}

	// 用法：Element e2 = (Element)e1.clone();
	// 克隆后，新结点的父结点为null,也没有被加到任何文档树中。
	public static Element getCopy(Element rootNode, String newTag) {
		Element node = (Element)rootNode.clone();
		node.setName(newTag);
		return node;
	}

	/**
	 * Logs at info level. errPrint does the same at error level.
	 */
	public static void outPrint(Element rootNode) {
		log.info(Stringize(rootNode,"  ",true));
	}

	public static void print(PrintWriter tw, Element rootNode) {
		tw.print(Stringize(rootNode,"",false));
	}

	public static void println(PrintWriter tw, Element rootNode) {
		tw.println(Stringize(rootNode,"  ",true));
	}
}
