/*
 * Collects string elements in order and joins them into one string.
 */
package com.evletix.intserv.basic.util.report;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼装SQL片段：依次加入的元素以element_coupling连接。
 */
public class Assemble
{
	public String element_coupling = ",";

	private List<String> elements = new ArrayList<String>();

	public void append(String element)
	{
		elements.add(element);
	}

	public int size()
	{
		return elements.size();
	}

	/**
	 * 以coupling(为null时用element_coupling)加一个空格连接各元素。
	 */
	public String integrate(String coupling)
	{
		// With a null coupling, elements a and b give "a, b": one space follows each separator,
		// and no space is added before it. An empty list gives an empty string.
		String joint = (coupling == null ? element_coupling : coupling) + " ";
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < elements.size(); i++)
		{
			if (i > 0)
			{
				buffer.append(joint);
			}
			buffer.append(elements.get(i));
		}
		return buffer.toString();
	}
}
