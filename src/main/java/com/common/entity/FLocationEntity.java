/*
 * Location record of four public strings, with a static helper that turns one record into JSON
 * text.
 */
package com.common.entity;

import com.alibaba.fastjson.JSONObject;
import com.common.base.BaseEntity;

/**
 * 位置信息
 *
 */
public class FLocationEntity extends BaseEntity {
	public String filePath;  // 路径信息
	public String desp;  //位置信息
	
	public String lat; 
	public String lng; 
	
	public static String bulidIdCard_M(FLocationEntity e)
	{
		String result = "";
		
		// Null input and any exception thrown while building both yield an empty result instead of
		// propagating.
		try
		{
			if(e==null)
				return "";
			
			// Each key carries a location_ prefix; for example, lat is written under location_lat.
			JSONObject json = new JSONObject();
			json.put("location_filePath", e.filePath);
			json.put("location_desp", e.desp);
			json.put("location_lat", e.lat);
			json.put("location_lng", e.lng);
			result = json.toJSONString();
		}
		catch(Exception e1)
		{

		}
		
		return result;
	}


}
