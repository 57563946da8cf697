/*
 * Version-check data decoded by BaseEntity; the two boolean fields are converted from their JSON
 * values by TypeUtils, and state can also be set through its setter after decoding.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 最新版本信息；state 为检查结果
 */
public class FVersionEntity extends BaseEntity {
    public String versionCode;
    public String versionName;
    public boolean versionControl;
    public String changeLog;
    public String size;
    public boolean constraint;
    public String downloadLink;
    public String state;

    public void setState(String state) {
        this.state = state;
    }
}
