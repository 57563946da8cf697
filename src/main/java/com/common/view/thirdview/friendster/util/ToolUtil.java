/*
 * Treats a null list the same as an empty one.
 */
package com.common.view.thirdview.friendster.util;

import java.util.List;

/**
 * 集合工具。
 */
public class ToolUtil {

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
