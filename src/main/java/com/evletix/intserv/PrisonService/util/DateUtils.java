/*
 * Static helpers that convert between Date objects, epoch milliseconds and date strings using
 * SimpleDateFormat patterns, and that compare dates or test them against ranges. Each call builds
 * its own SimpleDateFormat, so no formatter state is shared between calls. The parsing helpers
 * fail in different ways: some return null, some return the input or an empty string, and
 * parseDate throws. compareDate, isDateInclude, formatDate and getLocalDate are built on strToDate
 * and strToTimeMillis, so changing those patterns changes their results.
 */
package com.evletix.intserv.PrisonService.util;

import com.lidroid.xutils.util.LogUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/**
	 * Month and day use single letters, so parsing accepts both "5" and "05" and formatting writes
	 * no leading zero; for example, May 3 formats as "2012-5-3".
	 */
	public static final String DATE_PATTERN = "yyyy-M-d";
	public static final String DATE_PATTERN_HH = "yyyy-MM-dd HH";
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	/**
	 * Lower-case hh is the 12-hour clock field (01–12), and this pattern has no AM/PM marker.
	 */
	public static final String DATE_TIME_PATTERN_hh = "yyyy-MM-dd hh:mm:ss";
	public static final String DATE_TIME_PATTERN_mm = "yyyy-MM-dd HH:mm";
	public static final String ISO_DATE_PATTERN = "yyyy-MM-dd";
	public static final String CHINESE_DATE_PATTERN = "yyyy年MM月dd日";
	public static final String CHINESE_DATE_PATTERN1 = "yyyy年MM月";
	public static final String DATE_RENEWAL_HH = "yyyyMM";
	public static final String CHINESE_DATE_PATTERN_MON2 = "yyyy-MM";

	/**
	 * 按指定格式将字符串转换成日期，失败时返回 null
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static Date StringToDate(String date, String pattern) {
		// Any exception is swallowed and becomes a null return, including a text/pattern mismatch
		// or a null argument.
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);//注意format的格式要与日期String的格式相匹配
			return sdf.parse(date);
		} catch (Exception e) {

		}
		return null;

	}
	/**
	 * Behaves like StringToDate and returns null on any failure.
	 */
	public static Date StringToDateParse(String date, String pattern) {

		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			return sdf.parse(date);
		} catch (Exception e) {

		}
		return null;

	}

	/**
	 * 判断date1是否在date2之后
	 *
	 * @return
	 */
	public static boolean after(Date date1, Date date2) {
		return date1.after(date2);
	}

	/**
	 * 判断date1是否在date2之前
	 *
	 * @return
	 */
	public static boolean before(Date date1, Date date2) {

		return date1.before(date2);
	}

	/**
	 * 取dateStr1，dateStr2中较晚的时间
	 *
	 * @param dateStr1
	 * @param dateStr2
	 * @return
	 */
	public static String compareDate(String dateStr1, String dateStr2) {

		// If one side is blank, the other string is returned unchanged; if both are blank, the
		// result is an empty string. Only when both are present are they parsed as "yyyy-MM-dd
		// HH:mm" through strToTimeMillis.
		if (StringUtils.isBlank(dateStr1) && StringUtils.isBlank(dateStr2)) {
			return "";
		} else if (StringUtils.isBlank(dateStr1)) {
			return dateStr2;
		} else if (StringUtils.isBlank(dateStr2)) {
			return dateStr1;
		} else {
			// Equal times fall through to dateStr2.
			if (strToTimeMillis(dateStr1) > strToTimeMillis(dateStr2)) {
				return dateStr1;
			} else {
				return dateStr2;
			}
		}
	}

	/**
	 * 根据现在的时间和参数描述着判断时间是否 符合
	 *
	 * @param timeRanges
	 * @return
	 */
	public static boolean dateAvaiable(String timeRanges) {
		// An empty range list means there is no restriction.
		if (timeRanges.equals("")) {
			return true;
		} else {
			try {
				// 获取当前时间
				Date date = getNowDate();
				int hour = date.getHours();
				int min = date.getMinutes();
				// The current hour and minute and every range bound are parsed with this one HH:mm
				// format. They therefore share the same base day and compare only by time of day;
				// the seconds of the current time are dropped.
				DateFormat df = new SimpleDateFormat("HH:mm");
				// 当前时间的毫秒数
				long curr_date = df.parse(hour + ":" + min).getTime();
				// Ranges are comma-separated "HH:mm-HH:mm" pairs, and a pair matches only when the
				// current minute lies strictly between its bounds. For example, with
				// "08:00-12:00,14:00-18:00" the result is true at 09:30 and false at 12:00 or
				// 13:00.
				String ranges[] = timeRanges.split(",");
				for (int i = 0; i < ranges.length; i++) {
					String ts[] = ranges[i].split("-");
					long start = df.parse(ts[0]).getTime();
					long end = df.parse(ts[1]).getTime();
					// 以当前时间的毫秒数大于时间参数的毫秒数,且当前时间的毫秒数小于时间参数的毫秒数
					if (start < curr_date && curr_date < end) {
						return true;
					}

				}

			} catch (ParseException e) {
				// A bound that fails to parse ends the scan, and the method returns false.
				e.printStackTrace();
			}
			return false;
		}
	}

	public static String dateToRenewalStr(Date date) {
		// For example, May 2012 gives "201205".
		SimpleDateFormat format = new SimpleDateFormat(DATE_RENEWAL_HH);
		return format.format(date);
	}

	public static String dateToRenewalStrToShow(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(CHINESE_DATE_PATTERN1);
		return format.format(date);
	}

	public static String dateToRenewalUpdateShow(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}

	public static String dateToRiskStrToShow(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(CHINESE_DATE_PATTERN);
		return format.format(date);
	}

	/**
	 * 将时间转换成“yyyy-MM-dd”形式
	 *
	 * @param currentTime
	 * @return
	 */
	public static String dateToStr(long currentTime) {
		// currentTime is read as epoch milliseconds.
		Date date = new Date(currentTime);
		return dateToStr(date);
	}

	/**
	 * 将时间转换成“yyyy-MM-dd”形式
	 *
	 * @param date
	 * @return
	 */
	public static String dateToStr(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat(ISO_DATE_PATTERN);
		return formatter.format(date);
	}


	/**
	 * 将时间转换成“自定义”形式
	 *
	 * @param date
	 * @return
	 */
	public static String dateToStr(Date date, String pattern) {
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(date);
	}

	/**
	 * 比较两个日期是否相同
	 *
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean equals(Date date1, Date date2) {

		return date1.equals(date2);
	}

	/**
	 * 格式化日期
	 *
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String format(Date date, String pattern) {
		// Null arguments and patterns that SimpleDateFormat rejects both yield an empty string
		// instead of an exception.
		if (date == null || pattern == null) {
			return "";
		}

		try {
			SimpleDateFormat format = new SimpleDateFormat(pattern);
			return format.format(date);
		} catch (IllegalArgumentException e) {
			return "";
		}

	}

	/**
	 * 格式化日期 例子：
	 * <p>
	 * formatDate("2012-08-08","yyyy-MM-dd") It will return 2012-08-08
	 *
	 * @param datestr
	 * @param format
	 * @return
	 */
	public static String formatDate(String datestr, String format) {
		// The literal text "null" is treated like a blank value.
		if (StringUtils.isBlank(datestr) || datestr.equals("null")) {
			return "";
		}
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// The text is parsed and re-formatted with the same pattern, which normalises it; for
			// example, "2012-8-8" with "yyyy-MM-dd" becomes "2012-08-08". If parsing fails,
			// strToDate returns null, formatting that null throws, and the original string is
			// returned.
			return sdf.format(strToDate(datestr, format));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datestr;
	}

	/**
	 * 获取当前时间的前一天
	 *
	 * @return
	 */
	public static Date getBeforeOneDay() {
		Calendar cal = Calendar.getInstance();
		// Calendar.add carries into larger fields, so January 1 becomes December 31 of the
		// previous year; the time of day is kept.
		cal.add(Calendar.DAY_OF_YEAR, -1);
		return cal.getTime();
	}

	/**
	 * 计算月份
	 *
	 * @param date
	 * @return
	 */
	public static int getDateMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is zero-based, so adding 1 gives 1 for January through 12 for December.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * 根据特定格式进行日期转换
	 *
	 * @param format
	 * @param date
	 * @return String
	 */
	public static String getFormatDate(String format, Date date) {
		// s stays null when formatting throws; the failure is only logged.
		String s = null;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format);
			s = formatter.format(date);
		} catch (Exception ex) {
			LogUtils.e(ex.getMessage());
		}
		return s;
	}

	/**
	 * 将字符串转为公历日期格式 2012年5月13日
	 *
	 * @param date
	 * @return
	 */
	public static String getLocalDate(String date) {
		if (StringUtils.isEmpty(date)) {
			return "";
		}
		// Re-formatting with the single-letter pattern drops leading zeros before the split. For
		// example, "2012-05-13" becomes "2012-5-13" and then "2012年5月13日".
		String sdate = formatDate(date, DATE_PATTERN);
		StringBuilder sb = new StringBuilder();
		char c[] = new char[] { '年', '月', '日' };
		String[] d = sdate.split("-");
		int j = 0;
		for (String str : d) {
			sb.append(str).append(c[j]);
			j++;
		}
		return sb.toString();
	}

	/**
	 * 将字符串转为公历日期格式 2012年05月
	 *
	 * @param date
	 * @return
	 */
	public static String getLocalDateMon(String date) {
		if (StringUtils.isEmpty(date)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		char c[] = new char[] { '年', '月', '日' };
		String[] d = date.split("-");
		int j = 0;
		// The loop stops before the last piece, so "2012-05-13" gives "2012年05月" and the day is
		// dropped. The input is not parsed, so leading zeros are kept.
		for (int i = 0; i < d.length -1; i++) {
			String str = d[i];
			sb.append(str).append(c[j]);
			j++;
		}
		return sb.toString();
	}

	public static String getNowDate(String pattern) {

		SimpleDateFormat format = new SimpleDateFormat(pattern);
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	/**
	 * 获取当前时间
	 *
	 * @return
	 */
	public static Date getNowDate() {
		Date now = new Date(System.currentTimeMillis());
		return now;
	}

	/**
	 * 判断当前日期是否在 生效日期和 失效日期之间
	 *
	 * @param nowDate
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public static boolean isDateInclude(String nowDate, String startDate,
			String endDate) {
		// All three strings are parsed as "yyyy-MM-dd", and both bounds count as inside; for
		// example, a now equal to endDate returns true.
		Date start = strToDate(startDate);
		Date end = strToDate(endDate);
		Date now = strToDate(nowDate);
		if (equals(now, start)) {
			return true;
		} else if (equals(now, end)) {
			return true;
		} else if (after(now, start) && before(now, end)) {
			return true;
		} else {
			return false;
		}

	}

	public static boolean isValidDate(String str, String pattern) {
		if (StringUtils.isEmpty(str)) {
			return false;
		}
		boolean convertSuccess = true;
		// A null pattern falls back to yyyy-MM-dd.
		if (pattern == null) {
			pattern = "yyyy-MM-dd";
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects out-of-range fields such as "2012-02-30" instead of rolling them
		// into March.
		format.setLenient(false);
		try {
			Date d = format.parse(str);
			convertSuccess = d != null;
		} catch (Exception e) {
			// 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
			convertSuccess = false;
		}
		return convertSuccess;
	}


	/**
	 * <p>Parses a string representing a date by trying the given patterns in order.
	 * A pattern matches only if it consumes the whole string.</p>
	 *
	 * @param str  the date to parse, not null
	 * @param parsePatterns  the date format patterns to use, see SimpleDateFormat, not null
	 *
	 * @return the parsed date
	 * @throws IllegalArgumentException if the date string or pattern array is null
	 * @throws ParseException if none of the date patterns were suitable
	 */
	public static Date parseDate(String str, String... parsePatterns) throws ParseException {
		// validate arguments
		if (str == null || parsePatterns == null) {
			throw new IllegalArgumentException("Date and Patterns must not be null");
		}

		// One ParsePosition and one parser are reused across all patterns, and the index is reset
		// before each try.
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat parser = null;

		for (int i = 0; i < parsePatterns.length; i++) {
			if (i == 0) {
				parser = new SimpleDateFormat(parsePatterns[0]);
			} else {
				// applyPattern swaps the pattern on the parser that was created for the first
				// entry.
				parser.applyPattern(parsePatterns[i]);
			}
			pos.setIndex(0);
			Date d = parser.parse(str, pos);
			// A pattern wins only if it consumed the whole string. For example, "2012-08-08" tried
			// against "yyyy-MM-dd HH:mm" and then "yyyy-MM-dd" fails the first (there is no hour)
			// and returns from the second.
			if (d != null && pos.getIndex() == str.length()) {
				return d;
			}
		}
		// This line is also reached when the pattern array is empty.
		throw new ParseException("Unable to parse the date: " + str, -1);
	}

	/**
	 * 将"yyyy-MM-dd"格式的 字符串转换成 Date对象
	 *
	 * @param datestr
	 * @return
	 */
	public static Date strToDate(String datestr) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = sdf.parse(datestr);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将format格式的 字符串转换成 Date对象
	 *
	 * @param datestr
	 * @return
	 */
	public static Date strToDate(String datestr, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			Date date = sdf.parse(datestr);
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 将字符串日期转换为时间毫秒数
	 *
	 * @param dateStr
	 * @return
	 */
	public static Long strToTimeMillis(String dateStr) {

		// The input is expected as "yyyy-MM-dd HH:mm", e.g. "2012-08-08 09:30". The result is
		// local-time epoch milliseconds, boxed to Long.
		return strToDate(dateStr, "yyyy-MM-dd HH:mm").getTime();
	}

}
