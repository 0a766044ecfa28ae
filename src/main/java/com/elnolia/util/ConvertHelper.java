/*
 * Converts loosely typed values to strings, ints, doubles and dates, catching the parse failures
 * each call expects. On failure it answers with a fixed fallback (an empty string, 0, 0.0 or null)
 * or a caller-supplied default instead. The methods keep no state, and each call builds its own
 * SimpleDateFormat or DecimalFormat, so no formatter is shared between calls.
 */
package com.elnolia.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConvertHelper
{
    /**
     * Null becomes an empty string; any other text, blanks included, is returned as is.
     */
    public static String toString(String strText)
    {
        String strReturn = strText;
        if (strText == null)
        {
            strReturn = "";
        }
        return strReturn;
    }
    public static String toString(Object strText)
    {
    	String strReturn = "";
        try
        {
            if (strText != null)
            {
            	strReturn=strText.toString();
            }
        }
        catch (Exception ex)
        {
        }
        return strReturn;
    }
    /**
     * Returns the object's text only when it holds a non-blank character; null, empty,
     * whitespace-only text or a throwing toString() all end in defaultValue. For example, "  "
     * trims to length 0, so defaultValue comes back.
     */
    public static String toString(Object strText,String defaultValue)
    {
        String strReturn = "";
        try
        {
            if (strText != null)
            {
                strReturn = strText.toString();
            }
            if (strReturn.trim().length() > 0)
                return strReturn;
        }
        catch (Exception ex)
        {
            strReturn = defaultValue;
        }
        return defaultValue;
    }
    public static String toString(int value)
    {
        String strReturn = "";
        try
        {
            strReturn = String.valueOf(value);
        }
        catch (Exception ex)
        {
        }
        return strReturn;
    }
    /**
     * Any failure, such as null, "1.5" or "3000000000" (beyond int range), yields 0, so a failure
     * cannot be told apart from a parsed zero.
     */
    public static int toInt(String strText)
    {
        int iReturn = 0;
        try
        {
            iReturn = Integer.parseInt(strText);
        }
        catch (Exception ex)
        {
        }
        return iReturn;
    }
    
    /**
     * Text that is not a number yields 0.0 plus a printed stack trace; only NumberFormatException
     * is caught.
     */
    public static Double toDouble(String strText){
        Double iReturn = 0.0;
        try
        {
            iReturn = Double.parseDouble(strText);
        }
        catch (NumberFormatException e) {
        	e.printStackTrace();
		}
        return iReturn;
    }
    
    /**
     * The return is boxed, so defaultValue may itself be null and is passed through on a
     * NumberFormatException.
     */
    public static Double toDouble(String strText,Double defaultValue){
        Double iReturn = 0.0;
        try
        {
            iReturn = Double.parseDouble(strText);
        }
        catch (NumberFormatException e) {
        	iReturn = defaultValue;
        	e.printStackTrace();
		}
        return iReturn;
    }
    
    //格式化小数
    public static String toDoubleFormat(double d,String pattern){
    	String iReturn="0.0";
    	try
        {
    		DecimalFormat df = new DecimalFormat(pattern);
    		iReturn = df.format(d);//返回的是String类型的
    		
        }
    	catch (NumberFormatException e) {
        	e.printStackTrace();
		}
    	return iReturn;
    }
    
    /**
     * Integer.parseInt(null) throws NumberFormatException, so null input also yields defaultValue.
     */
    public static int toInt(String strText, int defaultValue)
    {
        int iReturn = 0;
        try
        {
            iReturn = Integer.parseInt(strText);
        }
        catch (NumberFormatException ex)
        {
            iReturn = defaultValue;
        }
        return iReturn;
    }
    /**
     * A null object makes toString() throw, which is caught like a parse failure and gives 0; an
     * Integer 7 parses through its text "7".
     */
    public static int toInt(Object strObj)
    {
        int iReturn = 0;
        try
        {
            iReturn = Integer.parseInt(strObj.toString());
        }
        catch (Exception ex)
        {
        }
        return iReturn;
    }
    public static int toInt(Object strObj,int Default)
    {
        int iReturn = 0;
        try
        {
            iReturn = Integer.parseInt(strObj.toString());
        }
        catch (Exception ex)
        {
            iReturn=Default;
        }
        return iReturn;
    }
    
    /**
     * A null date gives an empty string, as does any exception from the pattern or formatting.
     */
    public static String toDate(Date date,String toFormat){
    	String strReturn = "";
    	try
        {
    		if(date!=null){
    			SimpleDateFormat formatter2 = new SimpleDateFormat(toFormat);
    			strReturn = formatter2.format(date);
    		}
        }
        catch (Exception ex){
        	ex.printStackTrace();
        }
        return strReturn;
    }
    
    // 使用字符串生成时间对象：第一个参数作为格式，第二个参数作为被解析的文本
    public static Date toDate(String  format,String text){
    	SimpleDateFormat formatter1 = new SimpleDateFormat(format);
    	Date date = null;
		try {
			date = formatter1.parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return date;
    }
    
    /**
     * 日期转化
     * @param currentDate
     * @param currentFormat
     * @param toFormat
     * @return
     */
    public static String toDateFormat(String currentDate,String currentFormat,String toFormat){
    	String result = "";
    	try {
    		
    		Date date = new SimpleDateFormat(currentFormat).parse(currentDate);
			SimpleDateFormat dateFormat = new SimpleDateFormat(toFormat);
			result = dateFormat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
    	return result;
    }
}
