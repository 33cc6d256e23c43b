package com.evletix.intserv.basic.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class Tools {
	public static String blankToNull(String str) {
		if (str == null) return null;
		str=str.trim();
		return str.length()==0 ? null : str;
	}

	/**
	 * For example, 0.004 with bits 2 scales to 0.4, which Math.round makes 0, so the result is
	 * true.
	 */
	public static boolean isZero(double num, int bits) {
		return round(num, bits, false)==0D;
	}

	/**
	 * The delimiter goes only between items. An empty array gives "".
	 */
	public static String jointStrings(String[] list, String delimiter) {
		if (list==null) return null;

		StringBuffer sb =new StringBuffer();
		for (int i=0; i<list.length-1; i++) {
			sb.append(list[i]);
			sb.append(delimiter);
		}
		if (list.length>0)
			sb.append(list[list.length-1]);

		return sb.toString();
	}

	public static String jointStrings(String[] list, String prefix,String postfix) {
		if (list==null) return null;
		
		StringBuffer sb =new StringBuffer();
		for (int i=0; i<list.length; i++) {
			sb.append(prefix);
			sb.append(list[i]);
			sb.append(postfix);
		}
		
		return sb.toString();
	}

	/**
	 * A string longer than lth is returned whole, not cut. The padding is repeated and its last
	 * copy trimmed to fit. For example, lpad("7", 4, "ab") appends "ab", then "a", giving "aba7".
	 */
	public static String lpad(String str, int lth, String padding) {
		if (str==null) return null;
		if (str.length()>lth)
			return str.substring(0, str.length());
		else if (str.length()==lth)
			return str;
		else if (padding==null||"".equals(padding))
				padding = " ";

		StringBuffer sb =new StringBuffer();
		for (int i=0, j=lth-str.length(), printLength=0; i<j; i=i+printLength) {
			printLength = Math.min(padding.length(), j-i);
			sb.append(padding.substring(0, printLength));
		}
		sb.append(str);

		return sb.toString();
	}

	public static String nullToBlank(String str) {
		if (str == null) return "";

		return str;
	}

	/** Text as the inside of a JSON string, also safe in a page script ("<" as a unicode escape). */
	public static String jsonText(String str) {
		// Backslashes are escaped first so that the backslashes added by the later replacements
		// are not doubled.
		return str.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("<", "\\u003c");
	}

	/**
	 * Literal, non-overlapping matches are replaced from left to right. A null newStr deletes each
	 * match.
	 */
	public static String replace(String str, String find, String newStr) {
		if (str == null) return str;
		if (find == null) return str;

		int lastIdx, nextIdx;
		lastIdx=0;
		StringBuffer sb = new StringBuffer();
		while ( (nextIdx=str.indexOf(find, lastIdx))>-1 ) {
			sb.append(str.substring(lastIdx, nextIdx));
			sb.append(newStr==null?"":newStr);
			lastIdx=nextIdx + find.length();
		}
		sb.append(str.substring(lastIdx));
		return sb.toString();
	}

	public static String replaceIgnoreCase(String str, String find, String newStr) {
		if (str == null) return str;
		if (find == null) return str;

		String str1=str.toUpperCase(), find1=find.toUpperCase();
		int lastIdx, nextIdx;
		lastIdx=0;
		StringBuffer sb = new StringBuffer();
		// Matches are found in the uppercased copies, and their indexes are used to copy from the
		// original string.
		while ( (nextIdx=str1.indexOf(find1, lastIdx))>-1 ) {
			sb.append(str.substring(lastIdx, nextIdx));
			sb.append(newStr==null?"":newStr);
			lastIdx=nextIdx + find.length();
		}
		sb.append(str.substring(lastIdx));
		return sb.toString();
	}

	/**
	 * Scales by 10^bits. isDrop truncates toward zero, and otherwise Math.round rounds half up.
	 * For example, 1.25 with bits 1 becomes 12.5, giving 1.2 with isDrop and 1.3 without.
	 */
	public static double round(double num, int bits, boolean isDrop) {
		long b = (long)Math.pow(10D, bits);
		long b1 = (long)(num*(double)b);
		long b2 = Math.round(num*(double)b);
		return (double)(isDrop?b1:b2)/(double)b;
	}

	/**
	 * Same rules as lpad, but the padding is appended. For example, rpad("7", 4, "ab") gives
	 * "7aba".
	 */
	public static String rpad(String str, int lth, String padding) {
		if (str==null) return null;
		if (str.length()>lth)
			return str.substring(0, str.length());
		else if (str.length()==lth)
			return str;
		else if (padding==null||"".equals(padding))
				padding = " ";

		StringBuffer sb =new StringBuffer();
		int lth2 = lth-str.length(), printLength=0;
		sb.append(str);
		for (int i=0; i<lth2; i=i+printLength) {
			printLength = Math.min(padding.length(), lth2-i);
			sb.append(padding.substring(0, printLength));
		}

		return sb.toString();
	}

	/**
	 * The first pass counts the delimiters, so the array has count + 1 slots. Empty pieces are
	 * kept: "a,,b" gives ["a", "", "b"], "a," gives ["a", ""], and a string with no delimiter
	 * gives one element.
	 */
	public static String[] splitStrings(String str, String delimiter) {
		int delimLth = delimiter.length(), num=0;
		
		int pos1 = str.indexOf(delimiter, 0);
		int pos2 = 0;
		while (pos1>=0) {
			pos2 = pos1+delimLth;
			pos1 = str.indexOf(delimiter, pos2);
			num++;
		}
		num++;
		
		String[] strs = new String[num];
		
		pos1 = str.indexOf(delimiter, 0);
		pos2 = 0;
		for (int i=0; i<strs.length; i++) {
			if (pos1<0)
				strs[i] = str.substring(pos2);
			else
				strs[i] = str.substring(pos2, pos1);
			
			pos2 = pos1+delimLth;
			pos1 = str.indexOf(delimiter, pos2);
		}
		
		return strs;
	}

	public static BigDecimal toBigDecimal(String str) {
		if (str == null) return null;

		try {
			return new BigDecimal(str);
		}
		catch(Exception e) {
			return null;
		}
	}
	
	/**
	 * Divides and rounds half up to scale digits. For example, ("150", 100, 1) gives 1.5. A zero
	 * dividend or unparsable text makes the method return null.
	 */
	public static BigDecimal toBigDecimal(String str, double dividend, int scale) {
		if (str == null) return null;

		try {
			BigDecimal b = new BigDecimal(str);
			BigDecimal d = new BigDecimal(dividend);
			
			return b.divide(d, scale, BigDecimal.ROUND_HALF_UP);
		}
		catch(Exception e) {
			return null;
		}
	}

	public static double toDouble(String str) {
		if (str == null) return 0D;
		
		try {
			// Grouping commas are stripped first, so "1,234.5" parses as 1234.5. The float, int
			// and long parsers do not strip them.
			return Double.parseDouble(replace(str,",",""));
		}
		catch(Exception e) {
			return 0D;
		}
	}

	public static float toFloat(String str) {
		if (str == null) return 0F;
		
		try {
			return Float.parseFloat(str);
		}
		catch(Exception e) {
			return 0F;
		}
	}

	public static int toInteger(String str) {
		if (str == null) return 0;
		
		try {
			return Integer.parseInt(str);
		}
		catch(Exception e) {
			return 0;
		}
	}
	
	public static long toLong(String str) {
		if (str == null) return 0L;
		
		try {
			return Long.parseLong(str);
		}
		catch(Exception e) {
			return 0L;
		}		
	}

	public static String toString(double num) {
		// A point and every fraction digit, whatever the locale; the grouping commas are removed.
		NumberFormat format = NumberFormat.getInstance(Locale.US);
		// 340 is enough digits for a double's smallest fractions, so no fraction digit is cut.
		format.setMaximumFractionDigits(340);
		return replace(format.format(num), ",", "");
	}

	public static String toString(double num, int bits, boolean isDrop) {
		return toString(round(num, bits, isDrop));
	}

	public static String toString(Object obj) {
		if (obj == null) return "";
		return obj.toString();
	}
	
	/**
	 * Only values whose plain string has no point or exponent parse. "1.5", for example, throws
	 * NumberFormatException.
	 */
	public static long tolong(BigDecimal obj) {
		if (obj==null) return 0;
		return Long.parseLong(""+obj);
	}		
}
