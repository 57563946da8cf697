/*
 * Request with no fields; its parameter map is the BaseRequest map, returned as built.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

import java.util.Map;

/**
 *  获取自己的二维码
 */
public class GET_SELF_QRCODE_REQ extends BaseRequest {
	@Override
	public Map<String, String> bulitReqMap() {
		Map<String, String> datas = super.bulitReqMap();
		
		return datas;
	}
	
}
