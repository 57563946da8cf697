// Stand-in for the eva framework's LogoutInfo, written from its callers.
package com.eva.framework.dto;

import java.io.Serializable;

/** 注销时提交给服务端的信息. */
public class LogoutInfo implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String uid;
	private String deviceInfo;
	private String osType;

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public String getDeviceInfo()
	{
		return deviceInfo;
	}

	public void setDeviceInfo(String deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public String getOsType()
	{
		return osType;
	}

	public void setOsType(String osType)
	{
		this.osType = osType;
	}
}
