/*
 * Fills an entity's fields from JSON by matching each JSON key to a field name, including private
 * fields declared in subclasses. The JSONObject form walks the class chain from the runtime class
 * up to BaseEntity and converts each value to the field's generic type with fastjson's TypeUtils,
 * so list and nested bean fields get typed values. The string and list helpers parse text first
 * and then hand each object to that form.
 */
package com.common.base;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 实体基类：按字段名从JSON填充自身（含私有字段）
 */
public class BaseEntity implements Serializable {

    /**
     * When parsing yields null the object is left untouched.
     */
    public void fromJSONAuto(String jsonStr) {
        JSONObject json = JSONObject.parseObject(jsonStr);
        if (json != null) {
            fromJSONAuto(json);
        }
    }

    public void fromJSONAuto(JSONObject json) {
        // The loop stops before BaseEntity, so BaseEntity's own fields are never set; each level
        // is scanned separately because getDeclaredFields returns only that class's own fields.
        for (Class<?> c = getClass(); c != BaseEntity.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                // Static and final fields are skipped, and a field with no matching key keeps its
                // current value, such as a default from its initializer.
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || !json.containsKey(f.getName())) {
                    continue;
                }
                try {
                    f.setAccessible(true);
                    f.set(this, TypeUtils.cast(json.get(f.getName()), f.getGenericType(), ParserConfig.getGlobalInstance()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds one instance per array element through the public no-arg constructor; an element that
     * fails to instantiate or fill is dropped, so the result can be shorter than the array, and it
     * is empty when parsing yields null.
     */
    public static <T extends BaseEntity> List<T> fromJSONListAuto(String jsonStr, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JSONArray array = JSONArray.parseArray(jsonStr);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                try {
                    T t = cls.newInstance();
                    t.fromJSONAuto(array.getJSONObject(i));
                    list.add(t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }
}
