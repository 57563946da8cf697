/*
 * Two string flags on a BaseEntity, filled from JSON through fromJSONAuto.
 */
package com.common.entity;

import com.common.base.BaseEntity;

public class IsLikeEnity extends BaseEntity{
    private String is_like;
    private String like;

    /**
     * Only forwards to BaseEntity.fromJSONAuto and adds no parsing of its own.
     */
    public void fromJSONAuto(String jsonStr) {
        super.fromJSONAuto(jsonStr);
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }
}
