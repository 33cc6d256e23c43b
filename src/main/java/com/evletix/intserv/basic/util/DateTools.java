/*
 * Static helpers for dates. They do day and month arithmetic and convert between Date objects and
 * "yyyy-MM-dd" strings. They also build Timestamps that span a whole day and truncate date
 * strings. getChineseDate, sMonthEnd and trunc all rely on the fixed "yyyy-MM-dd" layout that
 * toString and toDate use.
 */
package com.evletix.intserv.basic.util;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTools {

	/**
	 * A day is a fixed 24 hours of milliseconds, so across a daylight-saving change the wall-clock
	 * hour shifts. The 24L forces long arithmetic: 30 days is 2,592,000,000 ms, which would
	 * overflow an int.
	 */
	public static Date dateAdd(Date date, int addDay) {
		Date d = new Date();
		d.setTime( date.getTime() + addDay * 24L * 60 * 60 * 1000 );
		return d;
	}

	/**
	 * Integer division truncates toward zero, so 36 hours gives 1. The result is negative when
	 * date2 is earlier.
	 */
	public static long dateBetween(Date date1, Date date2) {
		return (date2.getTime() - date1.getTime()) / (24L * 60 * 60 * 1000);	
	}

	public static String getChineseDate( Date date ) {
		String sDate = toString( date );
		if ( sDate != null ) {
			if ( "".equals( sDate ) ) {
				return sDate;
			}
			else {
				// The offsets follow toString's layout: 0-4 is the year, 5-7 the month and 8
				// onward the day. A null date falls through and returns null.
				sDate = sDate.substring( 0, 4 ) + "年" + sDate.substring( 5, 7 ) +
					"月" + sDate.substring( 8 ) + "日";	
			}
		}
		return sDate;
	}

	public static int getDateAttr(long time, String attr) {
		return getDateAttr(new Date(time),attr);
	}

	/**
	 * Calendar months are 0-based, hence the +1. HOUR is the 12-hour field (0-11). An unknown attr
	 * returns -1.
	 */
	public static int getDateAttr(Date date, String attr) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if ("YEAR".equals(attr))   //YEAR,4位
			return c.get(Calendar.YEAR);
		if ("MONTH".equals(attr))  //MONTH
			return c.get(Calendar.MONTH)+1;
		if ("DATE".equals(attr))   //DAY
			return c.get(Calendar.DAY_OF_MONTH);
		if ("HOUR".equals(attr))   //HOUR
			return c.get(Calendar.HOUR);
		if ("MIN".equals(attr))    //MIN
			return c.get(Calendar.MINUTE);
		if ("SEC".equals(attr))    //SEC
			return c.get(Calendar.SECOND);
		return -1;
	}

	public static Date monthAdd( Date date, int addMonth ) {
		Calendar c = Calendar.getInstance();
		c.setTime( date );
		c.add( Calendar.MONTH, addMonth );
        return c.getTime();
	}

	public static int monthBetween( Date date1, Date date2 ) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTime( date1 );
		c2.setTime( date2 );
		// Whole months between the dates: the year and month differences, minus one when date2's
		// day of month is lower. For example, day 31 of one month to day 30 of the next gives 1 -
		// 1 = 0.
		return ( c2.get( Calendar.YEAR ) - c1.get( Calendar.YEAR ) ) * 12 + 
			(  c2.get( Calendar.MONTH ) - c1.get( Calendar.MONTH ) ) +
			(( c2.get( Calendar.DATE) - c1.get( Calendar.DATE )) >= 0
					? 0 : -1 );
	}
	
	public static String sMonthEnd( String sDate ) throws ParseException {
		Calendar c = Calendar.getInstance();
		c.setTime( toDate( sDate ) );
		// Moving to day 1 of the next month and stepping back one day lands on the true last day
		// of the input month, whether it has 28 or 31 days.
		c.add( Calendar.MONTH, 1 );
		c.set( Calendar.DATE, 1 );
		c.add( Calendar.DATE, -1 );
		return toString( c.getTime() );
	}

	public static Date toDate( int year, int month, int day ) {
		return toDate( year, month, day, 0, 0, 0 );
	}
	
	public static Date toDate( int year, int month, int day,
		int hour, int minute, int second ) {
		Calendar c = Calendar.getInstance();
		// The month is 1-based here. Milliseconds are not reset, so they keep the value from the
		// current time.
		c.set( year, month - 1, day, hour ,minute, second );
		return c.getTime();			
	}	

	public static Date toDate( String sDate ) throws ParseException {
		// A new formatter is made on each call because SimpleDateFormat instances keep mutable
		// state.
		DateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		return formatter.parse( sDate );
	}

	public static String toString( Date date ) {
		if ( date == null ) {
			return null;
		}
		DateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd" );
		return formatter.format( date );
	}

	public static Timestamp toTimestamp( String sDateTime ) {
		if ( sDateTime == null || "".equals( sDateTime ) ) {
			return null;
		}
		// Timestamp.valueOf needs the date and time form, so sDateTime must be a date only. The
		// result is the first instant of that day.
		return Timestamp.valueOf( sDateTime + " 00:00:00.000000000" );
	}

	public static Timestamp toTimestampEnd( String sDateTime ) {
		if ( sDateTime == null || "".equals( sDateTime ) ) {
			return null;
		}
		// The last nanosecond of the day, usable as an inclusive range end.
		return Timestamp.valueOf( sDateTime + " 23:59:59.999999999" );			
	}

	/**
	 * Works on the string itself and assumes "yyyy-MM-dd". Any attr other than YEAR or MONTH
	 * returns the input unchanged.
	 */
	public static String trunc( String sDate, String attr ) {
		if ( "YEAR".equals( attr ) ) {   // YEAR,4位
			sDate = sDate.substring( 0, 4 ) + "-01-01";					
		}
		else if ( "MONTH".equals( attr ) ) {   // MONTH
			sDate = sDate.substring( 0, 7 ) + "-01";					
		}
		return sDate;
	}
	
}
