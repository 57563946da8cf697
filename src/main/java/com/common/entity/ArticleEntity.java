/*
 * Filled from the JSON keys title and content by BaseEntity; each stays null when its key is
 * absent.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 文章（标题和HTML内容）
 */
public class ArticleEntity extends BaseEntity {
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
