/*
 * Converts between Date, Calendar and text forms of dates for an Android app, using shared static
 * SimpleDateFormat patterns, and compares, shifts and labels dates. Most parse helpers catch
 * ParseException, print it and return null, and the compare methods pass their parse results
 * straight to compareTo, so their inputs must match the expected pattern. The chat and day labels
 * move both dates to local midnight with getTimeOf12, then test them against today shifted back by
 * beforeDay. The current-day, current-month and current-year getters share one lazily created
 * Calendar. The picker helpers open Android date or time dialogs and write the chosen value into a
 * TextView.
 */
package com.evletix.intserv.PrisonService.util;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 日期工具类
 */

@SuppressLint("SimpleDateFormat")
public class TPLDateTool
{

	/**
	 * Compact pattern read by bdDataSimpleParse, so bdDataCompare expects strings such as
	 * 20160620.
	 */
	public static SimpleDateFormat bdsdf = new SimpleDateFormat("yyyyMMdd");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	/**
	 * java 日期格式化 yyyy年MM月dd日：2016年06月20日
	 */
	public static SimpleDateFormat chianSdf = new SimpleDateFormat("yyyy年MM月dd日");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat timeSdf = new SimpleDateFormat("H:mm");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat SdfMT = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat dateTimeSdfChina = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

	/**
	 * 时间格式化2013-11-26
	 */

	public static SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * 日期格式化 到年月 比如2013-11
	 */
	public static SimpleDateFormat sdfYearMonth = new SimpleDateFormat("yyyy-MM");

	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat dateTimeSdf = new SimpleDateFormat("yyyy-M-d H:mm");
	public static SimpleDateFormat dateTimeyyyyMdHHmmSdf = new SimpleDateFormat("yyyy-M-d HH:mm");
	public static SimpleDateFormat dateTimeSdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat dateTimeSdf2 = new SimpleDateFormat("yyyy年M月d日 H:mm");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化. <br>
	 * 型式为: 2016-01-01 10:16:23
	 */
	public static SimpleDateFormat dateTimeSdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	   /**
     * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化. <br>
     * 型式为: 2016-01-01 9:16
     */
    public static SimpleDateFormat dateTimeSdf4 = new SimpleDateFormat("yyyy-MM-dd H:mm");
	/**
	 * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
	 */
	public static SimpleDateFormat sfYearMonth = new SimpleDateFormat("yyyy年M月");
	/**
     * SimpleDateFormat是日期时间格式化类 java.text.DataFormat抽象了所有的语言环境敏感的格式化
     */
    public static SimpleDateFormat rateYearMonth = new SimpleDateFormat("yyyy.MM");
	/**
	 * Created by whichever of getCurrentDay, getCurrentMonth or getCurrentYear runs first, then
	 * reused by all three without being reset.
	 */
	private static Calendar now;

	public static String CardataFormat(Date date){

		// Writes a zero-padded date such as 2016-06-20 through the shared sdf1.
		return sdf1.format(date);
	}
	public static Date CarsimpleParseSeconds(String strdate) {
		try

		{
			return sdf1.parse(strdate);
		} catch (ParseException e)

		{
			e.printStackTrace();
			// A caller receives null, not an exception, when the text does not match yyyy-MM-dd.
			return null;
		}
	}

	/**
	 * 将yyyy-MM-dd日期格式字符串转成日期类型
	 * 
	 * @param sDate
	 * @return
	 * @throws ParseException
	 */
	public static Date ConverToDate(String sDate) throws ParseException
	{
		// Uses a new formatter on each call instead of the shared sdf1, and lets ParseException
		// reach the caller.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.parse(sDate);
	};
   

	/**
	 * 比较两个日期的先后顺序（计较精度只有日期）
	 * @param sDate1
	 * @param sDate2
	 * @return 如果sDate2在sDate1之后或相同,则返回true，否则返回false
	 */
    public static boolean bdDataCompare(String sDate1, String sDate2)
    {
        boolean flag = true;
        
        // The arguments are parsed in swapped order, so the result is true when sDate2 is on the
        // same day as sDate1 or later; for example, 20160620 and 20160621 give true.
        Date date1 = bdDataSimpleParse(sDate2);
        Date date2 = bdDataSimpleParse(sDate1);
        
        int result = date1.compareTo(date2);
        
        if (result == 0)
        {
            flag = true;
        }
        else if (result == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }
        
        return flag;
    }
	/**
	 * 将字符串形式的日期转成日期类型。
	 * 
	 * @param simpleTime
	 * @return
	 */
	public static Date bdDataSimpleParse(String simpleTime)
	{
		try
		{
			return bdsdf.parse(simpleTime);
		} catch (ParseException e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public static Calendar beforeDay(int dayBeforeToday)
	{
		// Starts from the current moment, including its time of day; a negative argument moves the
		// date forward.
		Calendar calendar = new GregorianCalendar();
		calendar.add(Calendar.DAY_OF_MONTH, -dayBeforeToday);
		return calendar;
	}

	public static Calendar beforeDay(int dayBeforeToday, Date date)
	{
		// Negative counts and null dates both give null, so callers must check the result.
		if (dayBeforeToday < 0)
		{
			return null;
		}
		if (date == null)
		{
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, -dayBeforeToday);
		return calendar;

	}

	public static String broadDateFormatChatShow(Date time) {
		if (time == null) {
			// A null time yields an empty string rather than an exception.
			return "";
		}
		return dateTimeSdf3.format(time);
	}

	public static String dataFormat(Date date) {
		return dateTimeSdf3.format(date);
	}

	/**
	 * 它们的完全等价符号如下：大于：&gt; 大于或等于：&gt;= 小于：&lt; 小于或等于：&lt;=
	 * 
	 * @param beginDateField
	 *            开始日期
	 * @param endDateField
	 *            结束日期
	 * @return true结束日期大于或等于开始日期,false结束日期小于开始日期
	 */
	public static boolean dateCompare(String beginDateField, String endDateField) {
		boolean flag = false;
		// Both strings are read with the yyyy-M-d pattern, so 2016-6-20 and 2016-06-20 parse to
		// the same day.
		Date date = simpleParse(endDateField);
		Date date2 = simpleParse(beginDateField);
		int result = date.compareTo(date2);
		if (result == 0)
			flag = true;
		else if (result == 1)
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * 它们的完全等价符号如下：大于：&gt; 大于或等于：&gt;= 小于：&lt; 小于或等于：&lt;=
	 * 
	 * @param beginDate
	 *            开始日期
	 * @param endDate
	 *            结束日期
	 * @return true结束日期大于或等于开始日期,false结束日期小于开始日期
	 */
	public static boolean dateCompare(Date beginDate, Date endDate) {
		boolean flag = false;
		// Compares full millisecond timestamps, so two times on the same day are still ordered by
		// time of day.
		int result = endDate.compareTo(beginDate);
		if (result == 0)
			flag = true;
		else if (result == 1)
			flag = true;
		else
			flag = false;
		return flag;
	}

	/**
	 * 它们的完全等价符号如下：大于：&gt; 大于或等于：&gt;= 小于：&lt; 小于或等于：&lt;=
	 * 
	 * @param endDate
	 *            结束日期
	 * @param beginDate
	 *            开始日期
	 * @return true开始日期大于结束日期,false开始日期小于或等于结束日期
	 */
	public static boolean dateCompare2(String endDate, String beginDate) {
		boolean flag = false;
		// The second argument is parsed into the variable named endDateField, so the result is
		// true only when the second argument is a later day than the first.
		Date endDateField = simpleParse(beginDate);  // 开始日期
		Date beginDateField = simpleParse(endDate);  // 结束日期
		int result = endDateField.compareTo(beginDateField);
		if(result == 1)
			flag = true;
		return flag;
	}

	/**
	 * 聊天页面消息时间显示：今天只显示时分，昨天显示"昨天"加时分，一周内显示星期加时分，其余显示完整日期
	 * 
	 * @param date
	 * @return
	 */
	public static String dateFormatChatShow(Date date) {
		if (date == null) {
			return "";
		}
		// The time part after the space, for example 9:05 from 2016年6月20日 9:05, is what the today,
		// yesterday and weekday cases show.
		String simpleTime = dateTimeSdf2.format(date);
		String dayDate = simpleTime.split(" ")[1];
		// A date at or after the current instant keeps its full text; if its year equals the
		// current year, the first five characters (2016年) are dropped, giving 6月20日 9:05.
		if (new Date().getTime() - date.getTime() <= 0) {
			if (simpleTime.substring(0, 4).equals(getCurrentYear() + "")) {
				return simpleTime.substring(5);
			} else {
				return simpleTime;
			}
		}
		// Both dates are moved to midnight, so equal milliseconds mean the same calendar day.
		Calendar calendarDate = getTimeOf12(new Date());
		Calendar currentDate = getTimeOf12(date);
		if (currentDate.getTimeInMillis() == calendarDate.getTimeInMillis()) {
			return dayDate;
		}
		Calendar beforeDay1 = beforeDay(1, calendarDate.getTime());
		if (currentDate.getTimeInMillis() == beforeDay1.getTimeInMillis()) {
			return "昨天" + "   " + dayDate;
		}
		// A day two to seven days back shows the weekday name from getDateFormatEE; anything older
		// shows the full text.
		Calendar beforeDay2 = beforeDay(7, calendarDate.getTime());
		if (currentDate.getTimeInMillis() >= beforeDay2.getTimeInMillis()
				&& currentDate.getTimeInMillis() < beforeDay1
						.getTimeInMillis()) {
			return getDateFormatEE(date) + " " + dayDate;
		} else {
			return simpleTime;
		}
	}

	/** 今天，昨天，前天 时间显示 */
	public static String dateFormatShow(Date date) {
		// Only today, yesterday and the day before yesterday get a label; every other day gives an
		// empty string.
		Calendar calendarDate = getTimeOf12(new Date());
		Calendar currentDate = getTimeOf12(date);
		if (currentDate.getTimeInMillis() == calendarDate.getTimeInMillis()) {
			return "今天" + "   ";
		}
		Calendar beforeDay2 = beforeDay(1, calendarDate.getTime());
		if (currentDate.getTimeInMillis() == beforeDay2.getTimeInMillis()) {
			return "昨天" + "   ";
		}
		Calendar beforeDay3 = beforeDay(2, calendarDate.getTime());
		if (currentDate.getTimeInMillis() == beforeDay3.getTimeInMillis()) {
			return "前天" + "  ";
		}
		return "";
	}

	public static Date dateTimeSdfParse(String simpleTime) {
		try {
			// Expects text such as 2016-6-20 9:05, the same pattern dtSimpleFormat writes.
			return dateTimeSdf.parse(simpleTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int differentDaysByMillisecond(Date date1, Date date2) {
		long timestamp1 = date1.getTime();
		long timestamp2 = date2.getTime();
		long timestamp3 = (timestamp2 - timestamp1);
		// Integer division cuts toward zero, so 36 hours gives 1 and minus 36 hours gives -1; the
		// result is negative when date2 is before date1.
		int days = (int) (timestamp3 / (1000 * 60 * 60 * 24));
		return days;
	}

	public static String dtSimpleFormat(Date date) {
		if (date == null) {
			return "";
		}
		return dateTimeSdf.format(date);
	}

	/**
	 * 获取日期控件
	 * 
	 * @param group
	 * @return
	 */
	public static DatePicker findDatePicker(ViewGroup group){
		if (group != null) {
			// Searches depth first in child order and returns the first DatePicker found, or null
			// when none exists or the group is null.
			for (int i = 0, j = group.getChildCount(); i < j; i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null)
						return result;
				}	
			}
		}
		return null;
	}

	public static String formatObjectDate(Object date, SimpleDateFormat format) {
		if (date == null) {
			return "";
		}
		if (date instanceof String) {
			// A String is first parsed with the given format and then formatted back with it; text
			// that fails to parse becomes an empty string because the inner result is null.
			return simpleFormat(simpleFormat((String) date, format), format);
		}
		// Any object that is neither null nor a String is cast to Date.
		return simpleFormat((Date) date, format);
	}

	public static Calendar getCalendar(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * 获得年份
	 * 
	 * @return <b>对象说明</b>
	 */
	public static int getCarDate()
	{
		// Reads the year in the GMT+8 time zone, which can differ from the device's local year
		// around New Year.
		Time t = new Time("GMT+8");
		t.setToNow();
		int date = t.year;
		return date;
	}
	

	public static int getCurrentDay() {
		if (now == null) {
			now = Calendar.getInstance();
		}
		return now.get(Calendar.DAY_OF_MONTH);
	}

	public static int getCurrentMonth() {
		if (now == null) {
			now = Calendar.getInstance();
		}
		// Calendar months count from 0, so 1 is added to give 1 to 12.
		return now.get(Calendar.MONTH) + 1;
	}

	public static int getCurrentYear() {
		if (now == null) {
			now = Calendar.getInstance();
		}
		return now.get(Calendar.YEAR);
	}

	/**
	 * 获取日期对应的星期名称
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateFormatEE(Date date) {
		if (date == null) {
			return null;
		}
		// EEEE gives the full weekday name in the default locale.
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		return format.format(date);
	}

	/**
	 * 获取当月及后两个月的月份
	 * 
	 * @param date
	 * @return
	 */
	public static ArrayList<String> getDateMonth(Date date) {
		return getDateMonth(date, "yyyyMM");
	}

	/**
	 * 取日期所在月及后两个月；如果当前日期在1至3月，再加上当年6月；如果在4至9月，再加上当年12月
	 * 
	 * @param date
	 * @param format_str
	 * @return
	 */
	public static ArrayList<String> getDateMonth(Date date, String format_str) {
		ArrayList<String> array_date = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat(format_str);
		Calendar date_c = Calendar.getInstance();
		date_c.setTime(date);
		// The month is read before the calendar is shifted, so the extra month below depends on
		// the original date.
		int month = date_c.get(Calendar.MONTH) + 1;
		array_date.add(format.format(date_c.getTime()));
		// Each add moves one month forward and can cross into the next year; for November 2016 the
		// list is 201611, 201612, 201701.
		date_c.add(Calendar.MONTH, 1);
		array_date.add(format.format(date_c.getTime()));
		date_c.add(Calendar.MONTH, 1);
		array_date.add(format.format(date_c.getTime()));
		String monthStr = null;
		// For January to March June is added, and for April to September December is added, in the
		// year of the third listed month; for example, 2016-02-15 gives 201602, 201603, 201604,
		// 201606, while October to December add nothing.
		if (month < 4) {
			date_c.set(date_c.get(Calendar.YEAR), Calendar.JUNE, 1);
			monthStr = format.format(date_c.getTime());
		} else if (month < 10) {
			date_c.set(date_c.get(Calendar.YEAR), Calendar.DECEMBER, 1);
			monthStr = format.format(date_c.getTime());
		}
		if (monthStr != null) {
			array_date.add(monthStr);
		}
		return array_date;
	}

	/**
	 * 获取前一个月、当月和后一个月的月份
	 * 
	 * @param date
	 * @return
	 */
	public static ArrayList<String> getDateMonthComm(Date date) {
		return getDateMonthComm(date, "yyyyMM");
	}

	/**
	 * 前一个月、当月和后一个月的月份
	 * 
	 * @param date
	 * @param format_str
	 * @return
	 */
	public static ArrayList<String> getDateMonthComm(Date date, String format_str) {
		ArrayList<String> array_date = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat(format_str);
		Calendar date_c = Calendar.getInstance();
		date_c.setTime(date);
		// Month arithmetic keeps the day in range: 2016-01-31 gives 2015-12-31, 2016-01-31 and
		// then 2016-02-29.
		date_c.add(Calendar.MONTH, -1);
		array_date.add(format.format(date_c.getTime()));
		date_c.add(Calendar.MONTH, 1);
		array_date.add(format.format(date_c.getTime()));
		date_c.add(Calendar.MONTH, 1);
		array_date.add(format.format(date_c.getTime()));

		return array_date;
	}

    /**
     * @param year  2016
     * @param month 2
     * @return
     */
    public static Date getLastDayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // the first day first, so that today's day of the month cannot run into the next month
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // For year 2016 and month 2 this sets February, and the next line picks day 29, ending at
        // 23:59:59.
        cal.set(Calendar.MONTH, month - 1);// 从0开始计算
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

	/**
	 * 按给定格式获取当前时间
	 * 
	 * @return
	 */
	public static String getNowDate(SimpleDateFormat format) {
	    // The formatter is supplied by the caller, so any of the shared patterns can be used.
	    return format.format(new Date(System.currentTimeMillis()));
	}

	public static Date getNowDate() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Sets hour, minute, second and millisecond to zero in the default time zone, giving the start
	 * of the day for the equality checks in the chat and day labels.
	 */
	private static Calendar getTimeOf12(Date dateSource) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(dateSource);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static String getWeekOfDate(Date dt) {
		String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);

		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 maps it onto the
		// array, Sunday first.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return weekDays[w];
	}

	public static void showCalendar(Context context, final TextView tv) {
	}

	public static void showDate(final TextView tv, Context context) {
		// The dialog opens on today's date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// The picker month counts from 0; the text is unpadded, such as 2016-6-20, which
				// simpleParse can read back with its yyyy-M-d pattern.
				tv.setText("" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		};
		DatePickerDialog dialog = new DatePickerDialog(context, listener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}

	public static void showTime(final TextView textView, Context context) {
		Calendar cal = Calendar.getInstance();
		TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				textView.setText(hourOfDay + ":" + minute);
			}
		};
		// The final true selects the 24-hour view, with the current hour and minute preselected.
		TimePickerDialog dialog = new TimePickerDialog(context, listener, cal.get(Calendar.HOUR_OF_DAY),
				cal.get(Calendar.MINUTE), true);
		dialog.show();
	}

	/**
	 * 将Date类型转换为yyyy-M-d型式的时间字符串
	 * 
	 * @param date
	 * @return
	 */
	public static String simpleFormat(Date date) {
		if (date == null) {
			return "";
		}

		// Uses the unpadded yyyy-M-d pattern, so 2016-06-05 becomes 2016-6-5.
		return sdf.format(date);
	}

	public static String simpleFormat(Date date, SimpleDateFormat sdf) {
		if (date == null) {
			return "";
		}
		return sdf.format(date);
	}

	/**
	 * 按给定格式将时间字符串转成date类型
	 * 
	 * @param dateString
	 * @param sdf
	 * @return
	 */
	public static Date simpleFormat(String dateString, SimpleDateFormat sdf) {
		try {
			// A parse failure is printed and gives null, and formatObjectDate relies on this to
			// turn bad text into an empty string.
			return sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将yyyy年MM月dd日 HH:mm 型式的时间字符串按给定格式重新格式化
	 * 
	 * @param dateString
	 * @param sdf
	 * @return
	 */
	public static String simpleFormat1(String dateString, SimpleDateFormat sdf) {
		if (dateString == null) {
			return "";
		}
		try {
			// Any exception, including a pattern mismatch, gives an empty string instead of null.
			return sdf.format(dateTimeSdfChina.parse(dateString));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 将yyyy-M-d型式的时间字符串转换Date类型。
	 * 
	 * @param dateString
	 * @return
	 */
	public static Date simpleParse(String dateString) {
		try {
			return sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按给定格式将时间字符串转换Date类型。
	 *
	 * @param dateString
	 * @param sdf
	 * @return
	 */
	public static Date simpleParse(String dateString, SimpleDateFormat sdf) {
		try {
			return sdf.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * 将表示全日期的字符串转成日期类型。<br>
	 * 
	 * @param simpleTime
	 * @return
	 */
	public static Date simpleParseSeconds(String simpleTime) {
		try {
			return dateTimeSdf3.parse(simpleTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将yyyy-MM-dd HH:mm:ss的时间格式转成yyyy年MM月dd日 HH:mm
	 * 
	 * @param simpleTime
	 * @return
	 */
	public static String strDataFormat(String simpleTime) {
		try {
			// Turns 2016-01-01 10:16:23 into 2016年01月01日 10:16; unlike simpleFormat1, a failure
			// here gives null.
			return dateTimeSdfChina.format(dateTimeSdf3.parse(simpleTime));
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/***
     * 日期选择器
     *
     */
    public static class QueryCustomerDateSetListener implements DatePickerDialog.OnDateSetListener {
        private TextView dateView;

        /**
         * With the one-argument constructor this stays null, which selects the full yyyy-MM-dd
         * output.
         */
        private String dateType;

        public QueryCustomerDateSetListener(TextView dateView) {
            this.dateView = dateView;
        }

        public QueryCustomerDateSetListener(TextView dateView, String dateType) {
            this.dateView = dateView;
            this.dateType = dateType;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            StringBuffer dateStr = new StringBuffer(String.valueOf(year));
            // Y mode shows only the year.
            if ("Y".equals(dateType)) {
                this.dateView.setText(dateStr);
                return;
            }
            dateStr.append("-");
            // The picker month counts from 0, so month 5 becomes 06.
            String monthStr = String.valueOf((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1));
            // 月份模式下只显示两位月份
            if ("M".equals(dateType)) {
                // M mode shows only the two-digit month, without the year already put in dateStr.
                this.dateView.setText(monthStr);
                return;
            }
            // Both month and day are zero-padded, so 2016, month 5 and day 3 give 2016-06-03.
            dateStr.append(monthStr).append("-").append(String.valueOf(day < 10 ? ("0" + day) : day));
            this.dateView.setText(dateStr);
        }

    }

}
