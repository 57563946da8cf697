// Stand-in for the eva framework's DataFromServer, written from its callers.
package com.eva.framework.dto;

import java.io.Serializable;

/** 服务端返回给客户端的数据封装：是否成功 + 返回值（失败时一般为错误信息）. */
public class DataFromServer implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean success = false;
	private Object returnValue = null;

	/** 返回一个表示失败的对象. */
	public static DataFromServer createDefaultFailed()
	{
		return new DataFromServer().setSuccess(false);
	}

	public boolean isSuccess()
	{
		return success;
	}

	public DataFromServer setSuccess(boolean success)
	{
		this.success = success;
		return this;
	}

	public Object getReturnValue()
	{
		return returnValue;
	}

	public void setReturnValue(Object returnValue)
	{
		this.returnValue = returnValue;
	}
}
