package com.common.net.req;

import com.common.base.net.BaseRequest;

/**
 *
 * 获取全部的资产列表
 *
 */
public class GET_ALLASSETLIST_REQ extends BaseRequest {
}
