/*
 * Gathers stateless string helpers: price and rating number formatting, a flat-plane distance on
 * micro-degree coordinates, and stream or file reading into byte arrays. It also covers GBK-based
 * display width, regex checks and extraction, manual substring replacement, space grouping for
 * long strings and phone numbers, URI fragment lookup and pixel-to-dip conversion. getTextLength
 * builds on getNickTextLength and getFileContent on getFileByte. isMatcher and getPatternValue
 * gate on stringIsNotNull, with getUrlLastComponent reaching it through getPatternValue, while
 * getRating uses stringIsNull.
 */
package com.elnolia.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 
 */
public class TextUtil {

	/**
	 * Always shows two decimals with thousands grouping; in a locale using commas, 1234.5 becomes
	 * "1,234.50".
	 */
	public static String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(price);
	}

	/**
	 * 将源于评分值，转化为评分数组，索引0为整数，1为小数(包含.)
	 * 
	 * @param score 评分的源值
	 * @return 索引0为整数部份的字符串，1为小数点部份(包含.)，最多带一位 小数
	 */
	public static String[] formatRatingScore(double score) {
		// Works on the decimal text of score: it keeps the first fraction digit and rounds it half
		// up from the second, carrying into the integer part. For example, "4.96" has second digit
		// 6 ≥ 5, so 9+1=10, arr[1] becomes ".0" and arr[0] becomes "5". Likewise, "3.14" stays "3"
		// and ".1".
		String[] arr = new String[2];
		String scoreTemp = String.valueOf(score);
		int dotIndex = scoreTemp.indexOf('.');
		if (dotIndex > 0) {
			arr[0] = scoreTemp.substring(0, dotIndex);
			arr[1] = scoreTemp.substring(dotIndex, dotIndex + 2);
			if (scoreTemp.length() >= dotIndex + 3) {
				int tempDec = Integer.parseInt(scoreTemp.substring(dotIndex + 2, dotIndex + 3));
				if (tempDec >= 5) {
					int tempDec2 = Integer.parseInt(scoreTemp.substring(dotIndex + 1, dotIndex + 2)) + 1;
					arr[1] = "." + String.valueOf(tempDec2 % 10);
					if (tempDec2 == 10)
						arr[0] = String.valueOf(Integer.parseInt(arr[0]) + 1);
				}
			}
		} else {
			// Reached for text with no dot after its first character, such as NaN or Infinity.
			arr[0] = scoreTemp;
			arr[1] = ".0";
		}
		return arr;
	}

	/**
	 * 获取两坐标间的大概距离（平面近似），单位与传入的坐标值相同（百万分之一度）
	 * 
	 * @param latA 纬度（乘以1E6）
	 * @param lonA 经度（乘以1E6）
	 * @param latB 纬度（乘以1E6）
	 * @param lonB 经度（乘以1E6）
	 * @return 距离
	 */
	public static int getDistance(int latA, int lonA, int latB, int lonB) {
		// Scales the longitude gap by the cosine of the mean latitude, then takes the Pythagorean
		// length. At latitude 60° (60000000), a longitude gap of 1000000 counts as about 500000.
		int wd = (latA + latB) / 2;
		double x = (lonA - lonB) * Math.cos(Math.toRadians((wd / 1E6)));
		double y = 1 * (latA - latB);

		double t = Math.sqrt(x * x + y * y);
		return (int) Math.round(t);
	}

	/**
	 * 读取二进制流文件
	 * 
	 * @param inStream
	 * @return 读取失败时返回null
	 */
	public static byte[] getFileByte(InputStream inStream) {
		// Reads 1024-byte chunks until read returns -1; the caller's stream is closed on success,
		// and an IOException yields null.
		ByteArrayOutputStream outStream;
		byte[] buffer;
		outStream = null;
		buffer = null;
		try {
			int len = 1024;
			buffer = new byte[len];
			outStream = new ByteArrayOutputStream();
			do {
				len = inStream.read(buffer);
				if (len != -1)
					outStream.write(buffer, 0, len);
				else
					break;
			} while (true);
			buffer = outStream.toByteArray();
			outStream.close();
			inStream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return buffer;
	}

	/**
	 * Returns null when the path does not exist or when reading fails; on success getFileByte
	 * closes the stream opened here.
	 */
	public static byte[] getFileContent(String fileString) throws Exception {
		byte[] data;
		data = null;
		File file = new File(fileString);
		if (file.exists()) {
			InputStream inputStream = new FileInputStream(file);
			data = getFileByte(inputStream);
		}
		return data;
	}

	/**
	 * 获取字符串的长度，1个汉字为2个长度
	 * 
	 * @param text
	 * @return
	 */
	public static int getNickTextLength(String text) {
		// Re-decoding GBK bytes as ISO8859_1 maps each byte to one char, so an ASCII letter counts
		// 1 and a Chinese character 2; "ab中" gives 4.
		int length = 0;
		try {
			String j = new String(text.getBytes("GBK"), "ISO8859_1");
			length = j.length();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return length;
	}

	/**
	 * Blank input or a value ≤ 0 gives null; otherwise it rounds to one decimal, e.g. "4.46" →
	 * 44.6 → 45 → 4.5.
	 */
	public static String getRating(String ratingStr) {
		String result = null;
		if (!stringIsNull(ratingStr)) {
			double temp = Double.parseDouble(ratingStr);
			if (temp <= 0) {

			} else {
				result = String.valueOf((double) Math.round(temp * 10) / 10);
			}
		}
		return result;
	}

	/**
	 * 获取文本长度，每2个字节计为1个长度，剩余1个字节时进一
	 * 
	 * @param text
	 *        需要获取长度的文本
	 * @return
	 */
	public static int getTextLength(String text) {
		// For example, "ab中" has 4 bytes → 2, and "a中" has 3 → 2.
		int number = getNickTextLength(text);
		if (number % 2 == 0) {
			return number / 2;
		} else {
			return number / 2 + 1;
		}
	}

	/**
	 * 检查是否是邮箱
	 * 
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		// find() accepts a match anywhere in the text. The domain needs 2 to 4 dot-separated word
		// labels.
		String strPattern = "\\w+@(\\w+\\.){1,3}\\w+";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.find();
	}

	/**
	 * 检验是否为手机号码
	 * 
	 * @param mobiles
	 * @return boolean
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 1; matches() requires the whole string to fit.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/***
	 * 字符串替换
	 * 
	 * @param strSource 源字符串
	 * @param strFrom 需要替换的字符串
	 * @param strTo 替换成的字符串
	 * @return 替换后的字符串
	 */

	public static String replace(String strSource, String strFrom, String strTo) {
		// 源字符串为null时直接返回null
		if (strSource == null) {
			return null;
		}
		int i = 0;
		i = strSource.indexOf(strFrom, i);
		if (i >= 0) {
			char[] cSrc = strSource.toCharArray();
			char[] cTo = strTo.toCharArray();
			int len = strFrom.length();
			StringBuffer buf = new StringBuffer(cSrc.length);
			buf.append(cSrc, 0, i).append(cTo);
			i += len;
			int j = i;
			// 继续查找下一个匹配的字符串
			while ((i = strSource.indexOf(strFrom, i)) > 0) {
				buf.append(cSrc, j, i - j).append(cTo);
				i += len;
				j = i;
			}
			buf.append(cSrc, j, cSrc.length - j);
			return buf.toString();
		}
		return strSource;
	}

	/**
	 * Whitespace-only text counts as absent, the same as null; stringIsNull is its exact negation.
	 */
	public static boolean stringIsNotNull(String text) {
		if (text == null || text.trim().length() <= 0) {
			return false;
		}
		return true;
	}

	public static boolean stringIsNull(String text) {
		if (text == null || text.trim().length() <= 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * 按指定长度将字符串拆分，各段之间以空格分隔
	 * @param src 需要拆分的字符串
	 * @param len 每次取的长度
	 * @param sep 为null时不拆分，直接返回原字符串
	 * @return 拆分后的字符串
	 */
	public static String splitString(String src, int len, String sep) {
		// sep is only checked for null, and pieces are always joined by one space. len must be
		// positive or src never shrinks. For example, "abcdefg" with 3 gives "abc def g".
		if (src != null && src.trim().length() != 0 && sep != null) {
			StringBuilder sb = new StringBuilder();
			while (src.length() >= len) {
				sb.append(src.substring(0, len)).append(" ");
				src = src.substring(len, src.length());
			}
			if (src.length() > 0) {
				sb.append(src);
			}
			return sb.toString().trim();
		}
		return src;
	}

	/**
	 * 手机号码按前3位、之后每4位加空格分隔
	 * @param src
	 * @return
	 */
	public static String splitTelString(String src) {
		// For example, "12345678901" → "123 4567 8901". Exactly three characters skip the first
		// block and come back unchanged, and shorter input is returned as is.
		if (src != null && src.trim().length() >= 3) {
			StringBuilder sb = new StringBuilder();
			if (src.length() > 3) {
				sb.append(src.substring(0, 3)).append(" ");
				src = src.substring(3, src.length());
			}
			while (src.length() >= 4) {
				sb.append(src.substring(0, 4)).append(" ");
				src = src.substring(4, src.length());
			}
			if (src.length() > 0) {
				sb.append(src);
			}
			return sb.toString().trim();
		}
		return src;
	}

	/**
	 * 验证是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isInt(String str) {
		// [0-9]* also matches the empty string, so "" returns true; signs and decimal points fail.
		Pattern p = Pattern.compile("[0-9]*");
		Matcher isNum = p.matcher(str);
		return isNum.matches();
	}

	/**
	 * 判断字符串是否符合
	 * @param src
	 * @param regEx
	 * @return
	 */
	public static Boolean isMatcher(String src, String regEx) {
		// Blank src returns false without compiling regEx, and find() lets a partial match count.
		Boolean res = false;
		if(TextUtil.stringIsNotNull(src)){
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(src);
			res = m.find();
		}
		return res;
	}
	
	/**
	 * 获取正则表达式第一次匹配时第一个分组的值
	 * @param src
	 * @param regEx
	 * @return
	 */
	public static String getPatternValue(String src, String regEx)  {
		// regEx must define at least one group or group(1) throws; no match or blank src gives "".
		String param = "";
		if(TextUtil.stringIsNotNull(src)){
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(src);
			if (m.find()) {
				param = m.group(1);
			}
		}
		return param;
	}
	
	/**
	 * 获取URL最后一个组件参数值
	 * @param url
	 * @return
	 */
	public static String getUrlLastComponent(String url) {
		String param = "";
		// Greedy .* makes the last /digits/ pair win: "a/12/b/34/" gives "34", while "a/12/b/34"
		// gives "12".
		param = getPatternValue(url, ".*\\/(\\d+)\\/");
		return param;
	}
	
	/**
	 * A URI without a # part gives null, while text that is not a valid URI gives "".
	 */
	public static String getFragmentUrl(String url){
		String fragmentUrl = "";
		try {
			URI uri = new URI(url);
			fragmentUrl = uri.getFragment();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		return fragmentUrl;
	}
	
	
	/**
	 * px转成dip
	 * 
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static int px2dip(Context context, float pxValue) {  
	    // Adding 0.5 before truncating rounds the result; at density 2.0, 30 px gives 15 and 31 px
	    // gives 16.
	    float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (pxValue / scale + 0.5f);  
	}
}
