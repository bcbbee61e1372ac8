/*
 * Static helpers that format and parse dates and produce the first or last day of a month or year
 * as "yyyy-MM-dd HH" text. Each call builds its own SimpleDateFormat, because that class keeps
 * mutable state and is not thread-safe. Parse failures are printed rather than thrown, and they
 * turn into null, an empty string or the current date, depending on the method.
 */
package com.telberel.myczproject.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	/**
	 * 取得当前日期字符串
	 * 
	 * @param dateFormat
	 *            格式 
	 * @return
	 */
	public static String getDateFromate(String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		return sdf.format(new Date());
	}

	/**
	 * 取得日期字符串
	 * 
	 * @param date
	 *            日期
	 * @param dateFormat
	 *            格式
	 * @return
	 */
	public static String getDateFromate(Date date, String dateFormat) {
		String dateStr = null;
		// A null date yields an empty string rather than an exception.
		if (date == null) {
			dateStr = "";
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			dateStr = sdf.format(date);
		}
		return dateStr;
	}

	/**
	 * 字符串转日期
	 * 
	 * @param dateStr
	 *            日期字符串
	 * @param dateFormat
	 *            格式
	 * @return
	 */
	public static Date strToDate(String dateStr, String dateFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = null;
		try {
			// On a ParseException this method returns null, so callers must check for it.
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	

	/**
	 * 日期格式化
	 * 
	 * @param date
	 *            日期字符串
	 * @param dateFormat
	 *            格式
	 * @return
	 */
	public static String formatDataDT(String date, String dateFormat) {
		SimpleDateFormat simpleDataFormat = new SimpleDateFormat(dateFormat);
		// 日期格式转换
		SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = null;

		try {
			// Slashes are turned into dashes only when one appears past index 0. The text must
			// still include a time part, or the parse fails. A null date throws inside this try
			// and is caught as well.
			curDate = dataFormat
					.parse(date.indexOf("/")>0?date.replace("/", "-"):date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure leaves curDate null and returns an empty string.
		return curDate == null ? "" : simpleDataFormat.format(curDate);

	}
	
	/**
	 * 获取传入年月的第一天的日期的字符串
	 * @param yearAndmonth
	 * @return
	 */
	public static String getBeginDayofMonth(String yearAndmonth) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
		Calendar cal = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		try {
			cal.setTime(format.parse(yearAndmonth));
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			// ca2 starts at the current moment and takes only year, month, day 1 and hour 8. The
			// leftover minutes never show, because the output pattern stops at the hour.
			ca2.set(Calendar.YEAR, year);
			ca2.set(Calendar.MONTH, month);
			ca2.set(Calendar.DAY_OF_MONTH, 1);
			ca2.set(Calendar.HOUR_OF_DAY, 8);
			
		} catch (ParseException e) {	
			e.printStackTrace();
		}
		// If parsing failed, ca2 was never changed, so this formats the current date and hour.
		String firstDate = dateFormat.format(ca2.getTime());
		return firstDate;
	}
	
	/**
	 * 获取传入月份的最后一天的字符串
	 * @param yearAndmonth
	 * @return
	 */
	public static String getEndDayofMonth(String yearAndmonth) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");

		Calendar cal = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		
		try {
			cal.setTime(format.parse(yearAndmonth));
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			ca2.set(Calendar.YEAR, year);
			ca2.set(Calendar.MONTH, month);
			// 以解析出的月份取最大天数，避免当前日超出目标月天数时滚到下个月
			ca2.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DATE));
			ca2.set(Calendar.HOUR_OF_DAY, 8);
		} catch (ParseException e) {	
			e.printStackTrace();
		}
		String lastDate = dateFormat.format(ca2.getTime());
		return lastDate;
	}
	
	/**
	 * 获取传入年的第一天的日期的字符串
	 * @param mYear
	 * @return
	 */
	public static String getBeginDayofYear(String mYear) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
		Calendar cal = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		try {
			cal.setTime(format.parse(mYear));
			int myear = cal.get(Calendar.YEAR);
			ca2.set(Calendar.YEAR, myear);
			// Setting DAY_OF_YEAR after YEAR makes the calendar resolve the date from those two
			// fields rather than from the current month and day.
			ca2.set(Calendar.DAY_OF_YEAR, 1);
			ca2.set(Calendar.HOUR_OF_DAY, 8);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String firstDate = dateFormat.format(ca2.getTime());
		return firstDate;
	}
	
	/**
	 * 获取传入年的最后一天的字符串
	 * @param mYear
	 * @return
	 */
	public static String getEndDayofYear(String mYear) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH");
		Calendar cal = Calendar.getInstance();
		Calendar ca2 = Calendar.getInstance();
		try {
			cal.setTime(format.parse(mYear));
			int myear = cal.get(Calendar.YEAR);
			ca2.set(Calendar.YEAR, myear);
			// getActualMaximum returns 365 or 366 for the parsed year, so the result always ends
			// in "-12-31 08".
			ca2.set(Calendar.DAY_OF_YEAR,cal.getActualMaximum(Calendar.DAY_OF_YEAR));
			ca2.set(Calendar.HOUR_OF_DAY, 8);			
		} catch (ParseException e) {	
			e.printStackTrace();
		}
		String firstDate = dateFormat.format(ca2.getTime());
		return firstDate;
	}
}
