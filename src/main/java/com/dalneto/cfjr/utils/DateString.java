package com.dalneto.cfjr.utils;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 日期转换文字
 *
 */
public class DateString {
	
	
	/**
	 * 大写yyyy-MM-dd
	 */
	@SuppressLint("SimpleDateFormat")
	public static  String  getStrTime(String cc_time) { 
		// cc_time is epoch milliseconds as a decimal string; a non-numeric value throws
		// NumberFormatException, and the date uses the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
		long lcc_time=Long.valueOf(cc_time); 
		return sdf.format(new Date(lcc_time));
	}
	
	/**
	 * 大写yyyy.MM.dd HH:mm
	 */
	public static  String  getStrTimez(String cc_time) { 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm"); 
		long lcc_time=Long.valueOf(cc_time); 
		return sdf.format(new Date(lcc_time));
	}
	
	/**
	 * 大写yyyy-MM-dd HH:mm
	 */
	public static  String  getStrTimes(String cc_time) { 
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		long lcc_time=Long.valueOf(cc_time); 
		return sdf.format(new Date(lcc_time));
	}

	/**
	 * 小写yy-MM-dd
	 */
	public static String getS(String cc_time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
		long lcc_time = Long.valueOf(cc_time);
		return sdf.format(new Date(lcc_time));
	}

	/**
	 * 时间戳
	 */
	public static String getTime(String user_time) {
		String re_time = null;
		// The month and day are taken in the current year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM月dd日");
		Date d;
		try {
			d = sdf.parse(Calendar.getInstance().get(Calendar.YEAR) + "-" + user_time);
			long l = d.getTime();
			// Keeps the first ten of the millisecond value's thirteen digits, the seconds; null is
			// returned if parsing fails.
			re_time = String.valueOf(l).substring(0, 10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return re_time;
	}
}
