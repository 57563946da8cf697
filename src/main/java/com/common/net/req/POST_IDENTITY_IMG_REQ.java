package com.common.net.req;

import com.common.base.net.BaseRequest;

/**
 * 上传认证图片（文件在 baseMulitRequests 中）
 */
public class POST_IDENTITY_IMG_REQ extends BaseRequest {
}
