// Stand-in for the eva framework's ReflectHelper, written from its callers.
package com.eva.epc.common.util;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectHelper
{
	/**
	 * 反射调用clazz中声明的方法（可为非public方法），出错时记录日志并返回null.
	 *
	 * @param forceAccessible true时即使方法不可访问也强制调用
	 */
	public static Object invokeMethod(Class<?> clazz, Object obj, String methodName, Class<?>[] paramTypes
			, Object[] params, boolean forceAccessible)
	{
		try
		{
			Method m = clazz.getDeclaredMethod(methodName, paramTypes);
			if(forceAccessible)
				m.setAccessible(true);
			return m.invoke(obj, params);
		}
		catch (Exception e)
		{
			Log.w(ReflectHelper.class.getSimpleName(), "invoke " + methodName + " failed: " + e, e);
			return null;
		}
	}
}
