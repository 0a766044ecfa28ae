/*
 * Turns server timestamps of the form yyyy-MM-ddTHH:mm:ss.00+0800 into display strings. Each
 * method removes the T, parses with the same pattern, then reformats the Date. Any parse failure
 * prints the stack trace and yields an empty string.
 */
package com.elnolia.frame.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String serverDateToDate(String serverDate){
		// The .00 and +0800 are matched as literal text, so any other fraction or offset fails to
		// parse. The offset is not applied: both formatters use the default time zone, so 14:05 in
		// the input stays 14:05 in the output.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.00+0800"); 
		Date tempDate = null;
		try {
			// Every T is removed, not only the separator, and a null input throws here instead of
			// returning an empty string.
			tempDate = formatter.parse(serverDate.replace("T",""));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat mformatter = new SimpleDateFormat("MM月dd日");
		return mformatter.format(tempDate);
	}
	
	public static String serverDateToTime(String serverDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.00+0800"); 
		Date tempDate = null;
		try {
			tempDate = formatter.parse(serverDate.replace("T",""));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat mformatter = new SimpleDateFormat("HH:mm");
		return mformatter.format(tempDate);
	}
	
	public static String serverDateToVideoTime(String serverDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.00+0800"); 
		Date tempDate = null;
		try {
			tempDate = formatter.parse(serverDate.replace("T",""));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		SimpleDateFormat mformatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return mformatter.format(tempDate);
	}
	

	public static String serverDateToVideoEMMdd(String serverDate){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss.00+0800"); 
		Date tempDate = null;
		try {
			tempDate = formatter.parse(serverDate.replace("T",""));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// E gives the weekday name in the default locale.
		SimpleDateFormat mformatter = new SimpleDateFormat("E MM月dd日");
		return mformatter.format(tempDate);
	}
}
