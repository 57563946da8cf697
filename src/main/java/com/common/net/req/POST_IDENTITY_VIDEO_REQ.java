package com.common.net.req;

import com.common.base.net.BaseRequest;

/**
 * 上传视频（文件在 baseMulitRequests 中）
 */
public class POST_IDENTITY_VIDEO_REQ extends BaseRequest {
}
