/*
 * Public fields are filled from JSON keys of the same name by BaseEntity and read back through
 * getters; there are no setters.
 */
package com.common.entity;

import com.common.base.BaseEntity;

/**
 * 国家/地区及其电话区号
 */
public class AreaEntity extends BaseEntity {
    public String id;
    public String code;
    public String name;
    public String chinese;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getChinese() {
        return chinese;
    }
}
