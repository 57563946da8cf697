/*
 * Holds one uploaded certification image, with src shown as the preview and url used when
 * submitting.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 上传的认证图片：src 预览地址，url 提交用的地址
 */
public class IndentityImgEntity extends BaseEntity {
    public String src;
    public String url;

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return url;
    }
}
