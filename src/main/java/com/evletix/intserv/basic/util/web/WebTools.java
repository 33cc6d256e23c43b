package com.evletix.intserv.basic.util.web;

import com.evletix.intserv.basic.util.Tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

/**
 * Web控件辅助类<p>
 * 用于分层设计,定义该类
 * 以便于多个不同组件来使用
 *@deprecated
 */
@Deprecated
public class WebTools {
	/**
	 * 生成Input的内部函数,模版:
	 * <input name='' type='' value='' <params>>
	 * 其中type包括text,password,checkbox,radio
	 *
	 * 已判断用户输入情况
	 *
	 * @param name 输入域名字
	 * @param type 输入类型名字
	 * @param initial 初始值，可以是数组或普通字符串（这种情况下简单地转换成字符串，如果必需要获取对象转换结果的情况
	 *        就要按要求对该initial进行处理了）
	 * @param index initial对应数组index
	 * @param params 其它参数
	 * @param userInputs 对应name参数，来自于用户的输入(若该值非null，则initial值失效)
	 */
	public static String getInput(String name, String type, Object initial, int index, String params, String[] userInputs) {
		String str = null;

		if(initial != null) {
			if (initial instanceof Object[]) {
					Object[] objs = (Object[]) initial;
					if (index >= 0 && index < objs.length) {
						if (objs[index] != null) {
							initial = objs[index];
							str = initial.toString();
						}
					}
			} else {
					str = initial.toString();
			}
		}

		if(str == null) {
			str = "";
		}

		if(params == null) {
			params = "";
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("<input type='" + type + "' name='" + name + "' ");

		if(type.equalsIgnoreCase("radio") || type.equalsIgnoreCase("checkbox")) {
			buffer.append(" value='" + str + "' ");
			if(userInputs != null && userInputs.length > 0) {
				boolean isChecked = false;
				for(int i=0; i<userInputs.length; i++) {
					if(str.equals(userInputs[i])) {
						isChecked = true;
						break;
					}
				}
				if(isChecked) {
					buffer.append("checked " + params);
				} else {
					params = Tools.replaceIgnoreCase(params, " checked", " ");
					buffer.append(params);
				}

			} else {
				buffer.append(params);
			}

		} else {
			if (userInputs != null && userInputs.length > 0 && index >= 0 && index < userInputs.length) {
				String tmpStr = userInputs[index];
				if (tmpStr != null) {
					str = escapeHtml(tmpStr);
				}
			}
			buffer.append(" value='" + (str == null ? "" : str) + "' " + params);
		}
		buffer.append(">");
		return buffer.toString();
	}

	/**
	 * 核心函数,生成Input的函数,模版:
	 * <input name='' type='' value='' <params>>
	 * 其中type包括text,password,checkbox,radio
	 *
	 * 已判断用户输入情况
	 *
	 * @param initials 初始值数组，其中一项可以是数组或普通字符串
	 * @param index initials对应数组index
	 * @param params 其它参数
	 * @param name 输入域名字
	 * @param type 输入类型名字
	 */
	public static String getInput(HttpServletRequest request, String name, String type, Object initials, int index, String params) {
		String[] userInputs = request.getParameterValues(name);
		return getInput(name, type, initials, index, params, userInputs);
	}

	/**
	 * 核心函数,生成Input的函数,模版:
	 * <input name='' type='' value='' <params>>
	 * 其中type包括text,password,checkbox,radio
	 *
	 * 已判断用户输入情况
	 *
	 * @param initial 初始值，可以是数组或普通字符串
	 * @param params 其它参数
	 * @param name 输入域名字
	 * @param type 输入类型名字
	 */
	public static String getInput(HttpServletRequest request, String name, String type, Object initial, String params) {
		String[] userInputs = request.getParameterValues(name);
		return getInput(name, type, initial, 0, params, userInputs);
	}


	/**
	 * 得到Request中IP值
	 * 已经被BrowserUser中同名函数取代
	 * @deprecated
	 */
	@Deprecated
	public static String getIpAddr(HttpServletRequest request) {
		return (new BrowserUser(request)).getIpAddr();
	}

	/**
	 * 得到HTML中下拉框的选项
	 * @param data 数据对象(泛型),或原始对象(map,list)
	 * @param keyName 数据中key字段名
	 * @param valueName 数据中显示值字段名
	 * @param selectedValue 选中项key
	 * @param addBlank 该参数值为Y,那么显示出的第一个选项为空格," "，
	 */
	public static String getOptions(List data, String keyName, String valueName, String selectedValue, String addBlank) {
		return getOptions(data, keyName, valueName, selectedValue, addBlank, false);
	}

	/**
	 * 得到HTML中的下拉框的选项,新增专供关联查询模块的参数
	 * @param data 数据对象(泛型),或原始对象(map,list)
	 * @param keyName 数据中key字段名
	 * @param valueName 数据中显示值字段名
	 * @param selectedValue 选中项key
	 * @param addBlank 该参数值为Y,那么显示出的第一个选项为空格," "，
	 */
	public static String getOptions(List data, String keyName, String valueName, String selectedValue, String addBlank, boolean displayKey) {
		String selected = " selected";
		StringBuffer sb = new StringBuffer();
		if("Y".equals(addBlank))
		{
			//未有选项
		    if (selectedValue == null || "".equals(selectedValue))
			{
			    sb.append("<option value=\"\" selected></option>\n");
			}
		    else
			{
			    sb.append("<option value=\"\"></option>\n");
			}
		}
		if (data == null) {
			return sb.toString();
		}
		for (Iterator iterator = data.iterator(); iterator.hasNext();) {
			HashMap vo = (HashMap) iterator.next();
			String key = vo.get(keyName)+"";
			if (selectedValue != null && selectedValue.equals(key)) {
				sb.append("<option value=\"" + key + "\"" + selected + ">" + (displayKey?("("+key+")"):"") + vo.get(valueName) + "</option>\n");
			} else {
				sb.append("<option value=\"" + key + "\">" + (displayKey?("("+key+")"):"") + vo.get(valueName) + "</option>\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 得到页面提交过来的参数(如果解码有问题,也一并应该在这里处理掉)
	 * 该接口须要修改,因为不同的页面,用户填写的各种信息差别可能比较大,所以这里的参数就比较多
	 *
	 * @param request 登陆用户-http请求
	 * @param para session中哈希表(TimedKeyHashtable)用户保存session的变量
	 * @param type 取为0的事,表示从request中得到原始数据,同时也在paras中取得对应的参数,而为1:表示从paras中取得对应的参数
	 * @param name 表示取得的参数名
	 */
	 public static String getPara(String name, HttpServletRequest request, HashMap para, int type)
	 {
		if (type == 0)
		{
			//通过request得到原始数据,同时也要在paras中取得对应的参数
			String value=request.getParameter(name);
			para.put(name,value);
			return value;
		}
	    else if(type == 1)
		{
			//从paras中取得对应的参数，而不从request中获得数据
			return (String)para.get(name);
		}
		return null;
	}

	 /**
	  * 得到页面提交过来的数组参数(如果解码有问题,也一并应该在这里处理掉)
	  *
	  * @param request 登陆用户-http请求
	  * @param paras session中哈希表(TimedKeyHashtable)用户保存session的变量
	  * @param type 取为0的事,表示从request中得到原始数据,同时也在paras中取得对应的参数,而为1:表示从paras中取得对应的参数
	  * @param name 表示取得的参数名
	  */
	  public static String[] getParas(String name, HttpServletRequest request, HashMap paras, int type)
	  {
	     String[] value = null;
	     if(type == 0)
	     {
	         value=request.getParameterValues(name);
	         paras.put(name, value);
	     }
	     else if(type == 1)
	     {
	          value = (String[])paras.get(name);
	     }
	     return value;
	  }

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param data option-value/text
	 * @param selectValue 用户所选定的信息
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, Map data, Object selectValue) {
		return getSelectOptions(request, name, false, data, false, selectValue, "N", false, null);
	}

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param data option-value/text
	 * @param selectValue 用户所选定的信息
	 * @param otherParams 其它参数
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, Map data, Object selectValue, String otherParams) {
		return getSelectOptions(request, name, false, data, false, selectValue, "N", false, otherParams);
	}

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param data option-value/text
	 * 		  该参数可能来自于TreeMap
	 * @param addEmptyName 是否加入""值
	 * @param selectValue 用户所选定的信息
	 * @param otherParams 其它参数
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, Map data, boolean addEmptyName, Object selectValue, String otherParams) {
		return getSelectOptions(request, name, false, data, addEmptyName, selectValue, "N", false, otherParams);
	}

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param data option-value/text
	 * 		  该参数可能来自于TreeMap
	 * @param addEmptyName 是否加入""值
	 * @param selectValue 用户所选定的信息
	 * @param displayKey 是否显示Key
	 * @param otherParams 其它参数
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, Map data, boolean addEmptyName, Object selectValue, String valueMode, boolean displayKey, String otherParams) {
		return getSelectOptions(request, name, false, data, addEmptyName, selectValue, valueMode, displayKey, otherParams);
	}

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param data option-value/text
	 * 		  该参数可能来自于TreeMap
	 * @param addEmptyName 是否加入""值
	 * @param selectValue 用户所选定的信息
	 * @param displayKey 是否显示Key
	 * @param otherParams 其它参数
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, Map data, boolean addEmptyName, Object selectValue, boolean displayKey, String otherParams) {
		return getSelectOptions(request, name, false, data, addEmptyName, selectValue, "N", displayKey, otherParams);
	}

	/**
	 * 主函数,其它函数调该函数,生成Option的函数
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param disabled true:表示只读类型
	 * 		  false:表示可读
	 * @param data option-value/text
	 * 		  该参数可能来自于TreeMap
	 * @param addEmptyName 是否加入""值
	 * @param selectValue 前台已经选择的参数
	 * @param valueMode selectValue相对于request的顺序,该参数值为Y时,request中的参数失效
	 * @param displayKey 是否显示Key
	 */
	private static String getSelectOptions(HttpServletRequest request, String name, boolean disabled, Map data, boolean addEmptyName, Object selectValue, String valueMode, boolean displayKey, String otherParams) {
		Map newmap=new TreeMap(new WebTools.Comparator());
		newmap.putAll(data) ;
		if (addEmptyName)
		{
			if (!newmap.containsKey(""))
			{
				newmap.put("", " ");
			}
		}
		data = newmap;
		if(otherParams == null) {
			otherParams = "";
		}

		String[] choiceonce= request.getParameterValues(name);
		String[] choices = null;

	   if(selectValue != null) {
		   if (selectValue instanceof Object[]) {
			   Object[] vs = (Object[]) selectValue;
			   choices = new String[vs.length];
			   for(int i=0; i<choices.length; i++) {
				   Object v = vs[i];
				   //对象为空,那么拷贝值也应该为空
				   choices[i] = v==null?null:v.toString();
			   }
		   } else {
			   choices = new String[]{selectValue.toString()};
		   }
	   } else {
		   //对象集合为空,那么拷贝值也应该为空
		   choices = new String[0];
	   }
	   if(choiceonce == null || choiceonce.length == 0) {
	   		choiceonce = choices;
	   }
	   if ("Y".equals(valueMode)) {
		   choiceonce = choices;
	   }



	   Object[] keys;
	   if(data != null) {
			 keys = data.keySet().toArray();
	   } else {
		 	keys = new Object[0];
	   }
       StringBuffer sb = new StringBuffer();
       if(disabled)
           sb.append("<select name='" + name + "' " + otherParams + " disabled>\n");
       else
           sb.append("<select name='" + name + "' " + otherParams + " >\n");
       for (int i = 0; i < keys.length; i++) {

			String selected = "";
			for(int j=0; j<choiceonce.length; j++) {
				 if(String.valueOf(keys[i]).equals(choiceonce[j])) {
					  selected = " selected ";
					  break;
				 }
			}

			sb.append("  <option value='" + keys[i] + "'" + selected + ">");
            sb.append( (displayKey?(keys[i]+"-"):"") + data.get(keys[i]));
            sb.append("</option>\n");
       }
       sb.append("</select>\n");
       return sb.toString();
	}

	/**
	 * 得到Select,用户前台状态属于false,激活状态
	 *
	 * @param request	Http请求
	 * @param name	Select名字
	 * @param disabled true:表示只读类型
	 * 		  false:表示可读
	 * @param data option-value/text
	 * 		  该参数可能来自于TreeMap
	 * @param addEmptyName 是否加入""值
	 * @param selectValue 用户所选定的信息
	 * @param displayKey 是否显示Key
	 */
	public static String getSelectOptions(HttpServletRequest request, String name, boolean disabled, Map data, boolean addEmptyName, Object selectValue, boolean displayKey, String otherParams) {
		return getSelectOptions(request, name, disabled, data, addEmptyName, selectValue, "N", displayKey, otherParams);
	}

	/**
	 * 生成输入框,内部容器TextArea(勿拼错)
	 * @param request
	 * @param name
	 * @param initial
	 * @param params
	 */
	public static String getTextarea(HttpServletRequest request, String name, Object initial, String params) {
		String fromRequest = request.getParameter(name);
		String fromInitial = initial==null?null:initial.toString();

		String userInput = null;
		if (fromRequest != null && !fromRequest.trim().equals("")) {
			userInput = escapeHtml(fromRequest);
		} else {
			userInput = fromInitial;
		}
		if (userInput == null) {
			userInput = "";
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("<textarea name='" + name + "'  "+params+">\n");
		buffer.append(userInput);
		buffer.append("</textarea>\n");
		return buffer.toString();
	}

	/**
	 * 作地址上的映射,截去"控件"和加上后台应用名
	 * @param request
	 * @param url
	 */
	public static String mapURL(HttpServletRequest request, String url) {
		if (url == null) {
			return null;
		}
		String contextPath = request.getContextPath();
		if (url.startsWith("/evletix/")) {
			url = url.substring("/evletix".length());
			return contextPath + url;
		}
		if (url.startsWith("/") && !url.startsWith(contextPath)) {
			return contextPath + url;
		}
		return url;
	}

	/**
	 * 将文本中的HTML特殊字符转换为实体
	 * @param text
	 */
	private static String escapeHtml(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

	////////////////////////////////////////////////////
	/** 内部辅助类 */
    private static class Comparator implements java.util.Comparator {

        public int compare(Object o1, Object o2){
                try{
                    return ((Comparable)o1).compareTo(o2);
                }catch(ClassCastException cce){
                    return String.valueOf(o1).compareTo(String.valueOf(o2)) ;
                }
        }

        public boolean equals(Object obj){
                if(obj==null){
                        return false ;
                }
                return getClass().isInstance(obj) ;
        }

    }
}
