// Stand-in for the eva framework's CommonUtils, written from its callers.
package com.eva.epc.common.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class CommonUtils
{
	public static boolean isStringEmpty(String s)
	{
		return isStringEmpty(s, false);
	}

	/** @param trim true时只含空白的字符串也算空 */
	public static boolean isStringEmpty(String s, boolean trim)
	{
		return s == null || (trim ? s.trim() : s).length() == 0;
	}

	public static int getIntValue(Object v)
	{
		return getIntValue(v, 0);
	}

	/** 转换失败（null或非数字）时返回defaultValue. */
	public static int getIntValue(Object v, int defaultValue)
	{
		try
		{
			return Integer.parseInt(String.valueOf(v).trim());
		}
		catch (Exception e)
		{
			return defaultValue;
		}
	}

	/** 转换失败（null或非数字）时返回0. */
	public static long getLongValue(Object v)
	{
		try
		{
			return Long.parseLong(String.valueOf(v).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	public static double getDoubleValue(Object v)
	{
		try
		{
			return Double.parseDouble(String.valueOf(v).trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	/**
	 * 四舍五入到scale位小数.
	 *
	 * @param stripTrailingZeros false时补足到scale位（如155.5 -> "155.50"）
	 */
	public static String getScaledValue(double value, int scale, boolean stripTrailingZeros)
	{
		BigDecimal d = new BigDecimal(String.valueOf(value)).setScale(scale, BigDecimal.ROUND_HALF_UP);
		return stripTrailingZeros ? d.stripTrailingZeros().toPlainString() : d.toPlainString();
	}

	/** 字节数转为易读的大小，如 1536 -> "1.50KB". */
	public static String getConvenientFileSize(double size, int scale)
	{
		String[] units = {"B", "KB", "MB", "GB", "TB"};
		int i = 0;
		while(size >= 1024 && i < units.length - 1)
		{
			size /= 1024;
			i++;
		}
		StringBuilder p = new StringBuilder("0");
		for(int j = 0; j < scale; j++)
			p.append(j == 0 ? ".0" : "0");
		return new DecimalFormat(p.toString()).format(size) + units[i];
	}

	/** 总数按每页数量分页后的页数（不足一页按一页算）. */
	public static int getLikePageNum(int total, int perPage)
	{
		return (total + perPage - 1) / perPage;
	}

	/** 超过maxLen的字符串截断为前maxLen个字符. */
	public static String truncString(String s, int maxLen)
	{
		return s != null && s.length() > maxLen ? s.substring(0, maxLen) : s;
	}
}
