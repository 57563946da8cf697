/*
 * Wraps the text body of one chat message in a single string.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 文本消息内容
 */
public class TalkEntity extends BaseEntity {
    public String content;

    public String getContent() {
        return content;
    }
}
