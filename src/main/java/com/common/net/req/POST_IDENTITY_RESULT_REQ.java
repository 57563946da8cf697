/*
 * Request type that adds no fields or overrides to BaseRequest.
 */
package com.common.net.req;

import com.common.base.net.BaseRequest;

public class POST_IDENTITY_RESULT_REQ extends BaseRequest {
}
